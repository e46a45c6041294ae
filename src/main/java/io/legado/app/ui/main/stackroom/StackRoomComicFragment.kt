/*
 * Shows a pull-to-refresh comic stack-room list and sends taps on it to leaderboard, search and
 * book-detail screens. A refresh first asks the view model for library entries and replaces the
 * shared items list with them. It then chains into loadMore, which appends the first page of
 * recommended books to those entries, or hands later pages to the refresh layout on their own. On
 * a creation where the "is_first_login" flag is still true and AppSettings.isBookshelf() is false,
 * it also fetches a recommendation list and puts each of its books on the bookshelf in turn. The
 * adapter's banner is started, stopped and destroyed from the fragment's resume, pause and destroy
 * callbacks.
 */
package io.legado.app.ui.main.stackroom

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent
import app.net.RequestBinder
import app.net.NetObserver
import io.legado.app.App
import io.legado.app.ClickEvent
import io.legado.app.base.BaseActivity
import io.legado.app.base.VMBaseFragment
import io.legado.app.bean.BookShelfCommendResponse
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.LibraryEntriesBean
import io.legado.app.bean.StackRoomClausesBean
import io.legado.app.network.Response
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.entity.ZhCommendResponse
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.DebugLog
import io.legado.app.utils.DialogHelper
import io.legado.app.utils.PrefsHelper
import io.legado.app.utils.AppSettings
import io.legado.app.utils.ViewModelUtils
import kotlinx.android.synthetic.main.fragment_stack_room_boy.*
import org.jetbrains.anko.support.v4.startActivity

class StackRoomComicFragment : VMBaseFragment<StackRoomViewModel>(R.layout.fragment_stack_room_boy) {

    /**
     * Null until setupViews runs; the lifecycle callbacks use safe calls, so they do nothing if
     * the adapter was never built.
     */
    private var adapter: StackRoomAdapter? = null

    /**
     * Backing list given to the adapter: refreshList replaces its contents with library entries,
     * and loadMore appends page-one books after them, so entries and books share one list.
     */
    private val items: ArrayList<MultiItemEntity> = ArrayList()

    /**
     * 拉取推荐书籍
     */
    private fun fetchRecommend(gender: String) {
        RequestBinder.bindUntilDestroy(
            App.apiService.getBookShelf(gender, AppSettings.getClassifyName()),
            object : NetObserver<BookShelfCommendResponse>(this@StackRoomComicFragment.activity as BaseActivity, false, false) {
                override fun onNext(response: Response<BookShelfCommendResponse>) {
                    super.onNext(response)
                    // Only a 200 status with a non-null, non-empty list starts the chain at index
                    // 0; any other response is dropped without a message.
                    if (response.Status == 200) {
                        if (response.Result.list != null) {
                            if (response.Result.list.size > 0) {
                                showBookInfo(response.Result, 0)
                            }
                        }

                    }
                }
            })
    }

    override fun onFragmentCreated(view: View, bundle: Bundle?) {
        StatusBarUtil.a(activity, null)
        StatusBarUtil.c(activity)

        // The flag defaults to true, so the chain runs on the first qualifying creation; it is set
        // to false right after the request starts, so a failed request is not tried again later.
        if (PrefsHelper.getInstance().getBoolean("is_first_login", true) && !AppSettings.isBookshelf()) {
            fetchRecommend(AppSettings.getReadingPreference().toString())
            PrefsHelper.getInstance().putBoolean("is_first_login", false)
        }

        // Views and the adapter are wired before the first load, so the load callbacks find the
        // adapter and listeners in place.
        setupViews()
        loadInitialData()
    }

    private fun loadInitialData() {
        refreshList()
    }

    private fun setupViews() {

        adapter = StackRoomAdapter(items, activity as BaseActivity, "0")
        ptrLayout.setLimit(9)
        ptrLayout.setupAdapter(activity as BaseActivity, adapter!!)
        ptrLayout.setLoadMoreEndViewGone(false)
        // The lambda's adapter parameter shadows the field, so rows are read from the adapter's
        // own data rather than from items.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val items: List<MultiItemEntity> = adapter.data as List<MultiItemEntity>
            // Guards against a tap arriving while the data list is empty.
            if (items.isEmpty()) return@OnItemClickListener
            if (items[position].itemType == StackRoomAdapter.TYPE_STACK_CLAUSES) {
                val clausesBean: StackRoomClausesBean = items[position] as StackRoomClausesBean
                // Clause rows are routed by their right-hand text: each of four fixed labels opens
                // a leaderboard screen with a type extra ("finish", "popular", "best" or "new")
                // and logs the same click event with a matching parameter. Any other text does
                // nothing.
                when (clausesBean.getRightText()) {
                    "( *︾▽︾)一口气看完爽歪歪" -> {
                        startActivity<EndLeaderboardActivity>(Pair("type", "finish"), Pair("titleName", "完结佳作"))
                        MobclickAgent.onEvent(activity,
                            ClickEvent.click_morebook_txt.value(),
                            ClickEvent.click_morebook_txt.buildParamMap("完结佳作"))
                    }
                    "ㄟ(≧◇≦)ㄏ今日C位" -> {
                        startActivity<LeaderboardComicActivity>(Pair("type", "popular"), Pair("titleName", "排行榜"))
                        MobclickAgent.onEvent(activity,
                            ClickEvent.click_morebook_txt.value(),
                            ClickEvent.click_morebook_txt.buildParamMap("排行榜"))
                    }
                    "w(ﾟДﾟ)w前方高能" -> {
                        startActivity<LeaderboardComicActivity>(Pair("type", "best"), Pair("titleName", "排行榜"))
                        MobclickAgent.onEvent(activity,
                            ClickEvent.click_morebook_txt.value(),
                            ClickEvent.click_morebook_txt.buildParamMap("排行榜"))
                    }
                    "(｡･∀･)ﾉﾞ热乎新作出炉啦" -> {
                        startActivity<EndLeaderboardActivity>(Pair("type", "new"), Pair("titleName", "新作"))
                        MobclickAgent.onEvent(activity,
                            ClickEvent.click_morebook_txt.value(),
                            ClickEvent.click_morebook_txt.buildParamMap("新作"))
                    }
                }
            } else if (items[position].itemType == StackRoomAdapter.TYPE_STACK_BOOK) {
                // Book rows open the detail screen by name and author, not by an id.
                val listBean: ZhCommendResponse.ListBean = items[position] as ZhCommendResponse.ListBean
                BookInfoLauncher.openBookInfo(this@StackRoomComicFragment.activity as BaseActivity, listBean.getName(), listBean.getAuthor())
            }

        }
        // A pull reloads everything through refreshList, while load-more only fetches the next
        // page of books.
        ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
            override fun onLoadMore() {
                this@StackRoomComicFragment.loadMore()
            }

            override fun onRefresh() {
                this@StackRoomComicFragment.refreshList()
            }
        })

        iv_top_one.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The top icon starts the same refresh path as a manual pull.
                ptrLayout.autoRefresh()
            }
        })
        label_iv.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // Classifies are loaded first, and the confirm dialog is shown only once they
                // arrive, with that list.
                viewModel.loadClassifies(this@StackRoomComicFragment.activity as BaseActivity, object : StackRoomViewModel.ClassifyListener {
                    override fun onClassifyLoaded(dataList: List<BooksClassificationBean.AllBean>) {
                        MobclickAgent.onEvent(activity,
                            ClickEvent.click_tagprefer_icon.value())
                        DialogHelper.showConfirm(this@StackRoomComicFragment.activity as BaseActivity, object : DialogHelper.ConfirmDialogHelper.ConfirmCallback {
                            override fun onConfirm() {
                                MobclickAgent.onEvent(activity,
                                    ClickEvent.click_tagprefer_btn.value())
                                viewSwitcher.showPrevious()
                                // The switched-to view stays for 2.5 s, then the switcher flips
                                // back, unless the view is gone by then. Ticks every second are
                                // ignored.
                                object : CountDownTimer(2500, 1000) {
                                    override fun onTick(millisUntilFinished: Long) {}
                                    override fun onFinish() {
                                        viewSwitcher?.showNext()
                                    }
                                }.start()
                                // Resetting the page index to 1 before refreshing makes the
                                // chained loadMore treat its result as page one and append it to
                                // the freshly loaded entries.
                                ptrLayout.setPageIndex(1)
                                refreshList()
                            }
                        }, dataList)

                    }
                })
            }
        })
        search_iv.setOnClickListener {
            startActivity<SearchActivity>()
        }
    }

    override fun createViewModel(): StackRoomViewModel = ViewModelUtils.get(this, StackRoomViewModel::class.java)

    fun loadMore() {
        // The page index passed at the end is read when the call starts. The library callback is
        // left empty because this request only delivers book pages.
        viewModel.loadClassifyBooks(object : StackRoomViewModel.StackRoomListener {
            override fun onLibraryLoaded(entries: Any, libraryEntriesBean: LibraryEntriesBean) {

            }

            override fun onDataLoaded(data: Any) {
                val zhCommendResponse = data as ZhCommendResponse
                // The adapter receives every page's response, not only the first.
                adapter?.setZhCommendList(zhCommendResponse)
                DebugLog.logInfo("ptrLayout.pageIndex=" + ptrLayout.pageIndex)
                // On page 1 the books are appended to the library entries and the whole list is
                // set. On any later page, say 2, only that page's books are passed, so the layout
                // adds them itself.
                if (ptrLayout.pageIndex == 1) {
                    items.addAll(zhCommendResponse.list)
                    ptrLayout.setData(context, items, 100)
                } else {
                    ptrLayout.setData(context, zhCommendResponse.list, 100)
                }

            }

            override fun onLoadError(msg: String, code: Int) {

                // Both load paths report failures through the refresh layout.
                ptrLayout.showError(msg, code)
            }
        }, activity as BaseActivity, ptrLayout.pageIndex)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner when the fragment is destroyed.
        adapter?.destroyBanner()
    }

    override fun onPause() {
        super.onPause()

        // The banner runs only while the fragment is resumed; it is stopped here and restarted in
        // onResume.
        adapter?.stopBanner()

    }

    override fun onResume() {
        super.onResume()

        adapter?.startBanner()
    }

    fun refreshList() {
        // refreshList only uses the library callback of loadExpressAds; onDataLoaded is left
        // empty.
        viewModel.loadExpressAds(object : StackRoomViewModel.StackRoomListener {
            override fun onLibraryLoaded(entries: Any, libraryEntriesBean: LibraryEntriesBean) {
                adapter?.setLibraryEntries(libraryEntriesBean)
                // Clearing before adding means repeated refreshes do not duplicate entries. Books
                // are fetched only after the entries are in place, so they always follow them.
                items.clear()
                items.addAll(entries as ArrayList<MultiItemEntity>)
                loadMore()
            }

            override fun onDataLoaded(data: Any) {


            }

            override fun onLoadError(msg: String, code: Int) {

                ptrLayout.showError(msg, code)
            }
        }, activity as BaseActivity)
    }

    // Opens the recommended book at pos, then moves on to the next one once it is on the shelf
    private fun showBookInfo(response: BookShelfCommendResponse, pos: Int) {
        DebugLog.logInfo("size=" + response.list.size + "  pos=" + pos)

        // Ends the chain once pos reaches the list size. With 3 books, positions 0, 1 and 2 are
        // processed and position 3 returns here.
        if (response.list.size <= pos) {
            return
        }
        val bookName = response.list[pos].name
        val author = response.list[pos].author

        // Each step resolves the book's URL from its name and author, loads its data, then adds it
        // to the shelf. The shelf callback recurses with pos + 1, so books are added strictly one
        // after another, and the chain stops wherever a callback never fires.
        BookInfoLauncher.fetchBookUrl(object : BookInfoLauncher.BookClickCallback {
            override fun onBookUrlSelected(bookurl: String) {

                viewModel.initData(bookurl, object : StackRoomViewModel.BookDataListener {
                    override fun onBookDataReady() {
                        viewModel.addToBookshelf { showBookInfo(response, pos + 1) }
                    }
                })
            }
        }, bookName, author)

    }

}
