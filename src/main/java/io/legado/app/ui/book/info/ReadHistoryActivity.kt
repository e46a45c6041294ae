/*
 * Shows the reading history from historyDao in a list, showing the rlyE view when there are no
 * records. It lets the user clear all records or add a record's book to the bookshelf. initData
 * sets up the click handlers, the banner and the RecyclerView before it starts observing, because
 * the observer writes into the adapter. Each emission replaces the contents of historyList and
 * passes that list to the adapter. The deletes and bookshelf updates run off the main thread.
 */
package io.legado.app.ui.book.info

import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.jaeger.library.StatusBarUtil
import io.legado.app.App
import io.legado.app.R
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.BookHistoty
import io.legado.app.ui.widget.recycler.UpLinearLayoutManager
import io.legado.app.ui.widget.recycler.VerticalDivider
import io.legado.app.utils.DialogHelper
import io.legado.app.utils.getViewModel
import io.legado.app.utils.gone
import io.legado.app.utils.visible
import kotlinx.android.synthetic.main.activity_read_history.*
import kotlin.concurrent.thread

class ReadHistoryActivity :
    VMBaseActivity<AddToBookshelViewModel>(R.layout.activity_read_history), ReadHistoryAdapter.CallBack {
    private lateinit var mLayoutManager: UpLinearLayoutManager
    lateinit var adapter: ReadHistoryAdapter
    /**
     * Kept so that observeHistory can remove the old source's observers before subscribing again,
     * which leaves a single active observer.
     */
    private var historyLiveData: LiveData<List<BookHistoty>>? = null
    val historyList: ArrayList<BookHistoty> = ArrayList()
    private fun loadBannerAd() {
        ad_book_history_top.loadAd(this, "BannerS")
    }

    private fun observeHistory() {
        historyLiveData?.removeObservers(this)
        historyLiveData = App.db.historyDao().observeAll()
        historyLiveData?.observe(this, Observer { list ->
            historyList.clear()
            historyList.addAll(list)
            // Any record hides the rlyE view; an empty list shows it.
            if (historyList.size > 0) {
                rlyE.gone()
            } else {
                rlyE.visibility = View.VISIBLE
            }
            adapter.setItems(historyList)
            adapter.notifyDataSetChanged()
        })
    }

    private fun initRecyclerView() {
        adapter = ReadHistoryAdapter(this, this)
        mLayoutManager = UpLinearLayoutManager(this)
        recycler_view.layoutManager = mLayoutManager
        recycler_view.addItemDecoration(VerticalDivider(this))
        recycler_view.adapter = adapter
    }

    private fun initClickListeners() {
        imgBack.setOnClickListener {
            finish()
        }
        txtCancel.setOnClickListener(ClearClickListener(this))
        txtGoshuku.setOnClickListener(BookshelfClickListener)
    }

    private class ClearClickListener(private val activity: ReadHistoryActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // When there is nothing to delete, only a toast appears. Otherwise the confirm
            // dialog's text carries the record count, and the delete runs only if the user
            // confirms.
            if (activity.adapter.items.size > 0) {
                DialogHelper.ConfirmDialogHelper.show(
                    activity,
                    "${activity.historyList.size}条浏览记录",
                    DeleteAllClickListener(activity)
                )
            } else {
                activity.showToast("暂无浏览数据")
            }
        }

            private class DeleteAllClickListener(private val activity: ReadHistoryActivity) : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 每条记录在后台线程中删除
                    for (index in activity.historyList.indices) {
                        // One thread per record, so the order of deletes is not fixed. The record
                        // is taken now: the list shrinks as the deletes land.
                        thread(block = DeleteHistoryAction(activity.adapter.items[index]))
                    }
                    // The rlyE view is shown and historyList cleared at once, without waiting for
                    // the background deletes to finish.
                    activity.rlyE.visible()
                    activity.historyList.clear()
                }

                private class DeleteHistoryAction(private val item: BookHistoty) : () -> Unit {
                    override fun invoke() {
                        App.db.historyDao()
                            .delete(item)
                    }
                }

            }

    }
    /**
     * An object, since it holds no state; each click calls openBookStore on
     * App.INSTANCE.mainActivity.
     */
    private object BookshelfClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            App.INSTANCE.mainActivity.openBookStore()
        }
    }

    /**
     * Passing the class to getViewModel gives viewModel the type AddToBookshelViewModel.
     */
    override fun createViewModel(): AddToBookshelViewModel =
        getViewModel(
            AddToBookshelViewModel::class.java
        )
    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.c(this, this.resources.getColor(R.color.FBFCFD))
        StatusBarUtil.c(this)
        initClickListeners()
        loadBannerAd()
        // This must run before observeHistory, because the observer writes to the lateinit adapter
        // and would throw if it were not yet set.
        initRecyclerView()
        observeHistory()
    }

    /**
     * The view model adds the book by its bookUrl. Separately, the history row is marked as in the
     * bookshelf on an AsyncTask thread, which keeps the database write off the main thread.
     */
    override fun onAddToBookshelf(item: BookHistoty) {
        viewModel.addToBookshelf(item.bookUrl)
        AsyncTask.execute(MarkInBookshelfTask(item))
    }

    private class MarkInBookshelfTask(private val item: BookHistoty) : Runnable {
        override fun run() {
            // The flag is set on the same BookHistoty object that was passed in, and that object
            // is then written back with update.
            item.inBookshelf = true
            App.db.historyDao()
                .update(item)
        }
    }
}
