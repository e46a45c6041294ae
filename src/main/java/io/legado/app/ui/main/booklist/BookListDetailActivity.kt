/*
 * Shows one book list as a pull-to-refresh list, with the list's info header as the first row and
 * its books below. It also has a button that adds the list to the local collection table or
 * removes it. initData reads the list id from the intent, wires the buttons, reads the stored
 * collection state off the main thread, builds the adapter and asks the view model for a page.
 * Each successful response replaces detail and items. Database work runs on background threads,
 * and view updates go back through runOnUiThread.
 */
package io.legado.app.ui.main.booklist

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent
import io.legado.app.App
import io.legado.app.ClickEvent
import io.legado.app.base.VMBaseActivity
import io.legado.app.bean.BookListDetailRet
import io.legado.app.data.entities.CollectionBook
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.DebugLog
import io.legado.app.utils.ViewModelUtils
import kotlinx.android.synthetic.main.activity_book_list_detail.*
import kotlin.concurrent.thread

class BookListDetailActivity : VMBaseActivity<BookListDetailViewModel>(R.layout.activity_book_list_detail) {

    /**
     * The last successful response. It stays null until the first page arrives, and while it is
     * null the collect button does nothing.
     */
    var detail: BookListDetailRet? = null
    /**
     * This default id is replaced in initData by the "id" extra before any load or database read
     * uses it.
     */
    var bookListId = "5bbaf86bc78a72a43375fceb"
    private set

    private lateinit var adapter: BookListDetailAdapter
    /**
     * The rows handed to the list. On page 1 the info header sits at index 0, followed by that
     * page's books.
     */
    var items = mutableListOf<MultiItemEntity>()

    private fun initClickListeners() {
        tv_collect_booklist.setOnClickListener {
            MobclickAgent.onEvent(this,ClickEvent.click_collectlist_btn.value())
            val result = detail
            val info = result?.info
            // Both the response and its info part are needed, because the stored record is built
            // from info fields.
            if (result != null && info != null) {
                MobclickAgent.onEvent(this,ClickEvent.click_selectsort_icon.value())
                val tags = arrayListOf<String>()
                // Tags with a null className are skipped, and toString on the list stores names in
                // the form "[a, b]".
                info.Tag.forEach {
                    it.className?.let { className -> tags.add(className) }
                }

                val book = CollectionBook(
                    bookListId,
                    info.Name,
                    "",
                    info.RecNums,
                    tags.toString(),
                    System.currentTimeMillis()
                )
                // Toggles on a worker thread: a missing row means insert and an existing row means
                // delete. The row is read again afterwards, so the button shows what the table now
                // holds.
                Thread(Runnable {
                    if (App.db.collectionDao().getCollection(bookListId) == null) {
                        val insertId = App.db.collectionDao().insert(book)
                        DebugLog.logDebug("insertId=$insertId---${Thread.currentThread().name}")
                        val stored = App.db.collectionDao().getCollection(bookListId)
                        runOnUiThread {
                            DebugLog.logDebug("2insertId=${stored.toString()}+$insertId---${Thread.currentThread().name}")
                            updateCollectState(stored != null)
                        }
                    } else {

                        App.db.collectionDao().delete(book)
                        val stored = App.db.collectionDao().getCollection(bookListId)
                        runOnUiThread {
                            DebugLog.logDebug("3insertId=${stored.toString()}+---${Thread.currentThread().name}")
                            updateCollectState(stored != null)
                        }
                    }
                }).start()

            }

        }
        imgBack.setOnClickListener{
            finish()
        }
    }

    /**
     * Sets the button once from the stored state, then attaches the adapter. Both pull-down and
     * load-more go to loadData, which takes the page number from ptrLayout.
     */
    private fun initPullRefresh() {
        thread {
            val stored = App.db.collectionDao().getCollection(bookListId)
            runOnUiThread {

                updateCollectState(stored != null)
            }

        }
        adapter = BookListDetailAdapter(items)
        ptrLayout.setupAdapter(this, adapter)
        ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener{
            override fun onLoadMore() {
                loadData()
            }

            override fun onRefresh() {
                loadData()
            }

        })

        /**
         * 返回顶部
         */
        iv_top_two.setOnClickListener(object :View.OnClickListener {
            override fun onClick(view: View?) {
                if(ptrLayout != null){
                    ptrLayout.scrollToTop()
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        bookListId = intent.getStringExtra("id")
        initClickListeners()
        initViews()
        initPullRefresh()
        // Runs last, so ptrLayout already has its adapter and listener before the first page is
        // requested.
        loadData()
    }

    private fun loadData() {
        viewModel.loadBookList(bookListId, ptrLayout.pageIndex, this, object : BookListDetailViewModel.BookListCallback {
            override fun onSuccess(response: BookListDetailRet) {
                detail = response
                items = response.list.toMutableList()
                val layout = ptrLayout
                val infoBean = response.info
                // The header is added only for page 1, so later pages carry just books; for
                // example, a first page of 20 books becomes 21 rows.
                if (layout.pageIndex == 1 && infoBean != null) {
                    items.add(0, infoBean)
                }
                DebugLog.logInfo("hhh---, request success:$response")
                // total counts the books; the rows also hold the info header
                layout.setData(this@BookListDetailActivity, items, response.total + 1)
            }

            override fun onError(msg: String, code: Int) {
                ptrLayout.showError(msg, code)
            }
        })
    }

    private fun initViews() {

    }

    /**
     * Collected shows the cancel text with one background, and not collected shows the collect
     * text with the other.
     */
    private fun updateCollectState(isCollected: Boolean) {
        if (isCollected) {
            tv_collect_booklist.text = "取消收藏"
            tv_collect_booklist.setBackground(getDrawable(R.drawable.bg_f3f5f7_20))
        } else {
            tv_collect_booklist.text = "收藏书单"
            tv_collect_booklist.setBackground(getDrawable(R.drawable.bg_2a76f4_20))
        }
    }

    override fun createViewModel(): BookListDetailViewModel = ViewModelUtils.get(this, BookListDetailViewModel::class.java)

}
