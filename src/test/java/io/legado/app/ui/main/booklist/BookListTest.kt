/*
 * Tests the book-list tabs and screens against the stub's API: tab 3's comic classification list,
 * tab 2's two channels of book lists, book-list search with its word history, and a list's detail
 * page. Expected contents come from calling the same api interface directly and blocking with
 * toBlocking, so the screens are compared with what the stub returns for the same arguments rather
 * than with fixed names. Shared helpers from the stackroom package read adapter data, start
 * screens and pick up started intents. setUp resets the stub and sets the is_first_login
 * preference to false before any screen is built.
 */
package io.legado.app.ui.main.booklist

import android.content.Intent
import app.net.ApiService
import android.os.Looper
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.bean.BookListDetailRet
import io.legado.app.bean.BookListRet
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.idleUntil
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.entity.ClassifyBean
import io.legado.app.ui.main.MainActivity
import io.legado.app.ui.main.my.MyCollectionActivity
import io.legado.app.ui.main.stackroom.api
import io.legado.app.ui.main.stackroom.assertOpensBookInfo
import io.legado.app.ui.main.stackroom.clickRow
import io.legado.app.ui.main.stackroom.data
import io.legado.app.ui.main.stackroom.importSources
import io.legado.app.ui.main.stackroom.launch
import io.legado.app.ui.main.stackroom.list
import io.legado.app.ui.main.stackroom.nextStarted
import io.legado.app.ui.main.stackroom.scrollToEnd
import io.legado.app.ui.main.stackroom.textView
import io.legado.app.ui.main.stackroom.views
import io.legado.app.ui.welcome.ReadingPreferencesActivity
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookListTest {

    @Before
    fun setUp() {
        TestServer.server.reset()
        PrefsHelper.getInstance().putBoolean("is_first_login", false)
    }

    private fun tab(index: Int): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.startPage(index)
        // Each page's fragment is found by the tag page plus its index.
        return main to main.supportFragmentManager.findFragmentByTag("page$index")!!.requireView()
    }

    /**
     * The adapter holds more than one item type, so only the comic beans are kept.
     */
    private fun comics(rv: RecyclerView) = rv.data().filterIsInstance<ClassificationDetailsBean.ListBean>()

    /**
     * Fetches one page of comics from the stub with the given status and order, with 0 and empty
     * strings for the other filters, and returns their names.
     */
    private fun comicPage(status: String, order: String, page: Int) =
        api.getBookList("0", status, "", "", "", order, page).toBlocking().first().Result.list.map { it.name }

    private fun lists(rv: RecyclerView) = rv.data().filterIsInstance<BookListRet.ListBean>().map { it.name }

    private fun searchLists(key: String, channel: Int) =
        api.searchBookLists(key, channel, 1).toBlocking().first().Result.list.map { it.name }

    @Test
    fun classificationTabFiltersSortsAndPagesComics() {
        importSources()
        val root = tab(3).second
        val rv = root.findViewById<RecyclerView>(R.id.rv_list)
        val tags = root.findViewById<RecyclerView>(R.id.classify_recycler_view)
        idleUntil { comics(rv).isNotEmpty() }
        assertEquals("全部", (tags.data().first() as ClassifyBean).name)
        // 15 tags show while collapsed and 19 once extend_more_tv is tapped, with 全部 first.
        assertEquals(15, tags.adapter!!.itemCount)
        root.findViewById<View>(R.id.extend_more_tv).performClick()
        assertEquals(19, tags.adapter!!.itemCount)
        assertEquals(comicPage("", "popular", 1), comics(rv).map { it.name })
        rv.scrollToEnd()
        idleUntil { comics(rv).size > 15 }
        // After the scroll to the end, the rows must be page 1 followed by page 2 of the popular
        // order, with nothing dropped or repeated.
        assertEquals(comicPage("", "popular", 1) + comicPage("", "popular", 2), comics(rv).map { it.name })
        rv.clickRow(0)
        assertOpensBookInfo()

        // After the list has scrolled, top_layout is hidden and label_tv sums up the current
        // filters: 全部 four times, then 按人气.
        assertEquals(View.GONE, root.findViewById<View>(R.id.top_layout).visibility)
        assertEquals("全部·全部·全部·全部·按人气", root.findViewById<TextView>(R.id.label_tv).text.toString())
        // Tapping the hint, then the arrow, shows the filter rows again so that 已完结 can be picked
        // from the state list.
        root.findViewById<View>(R.id.top_hint_layout).performClick()
        root.findViewById<View>(R.id.arrow_iv).performClick()
        val states = root.findViewById<RecyclerView>(R.id.state_recycler_view)
        idleUntil { views(states).any { it is TextView && it.text == "已完结" } }
        textView(states, "已完结").let { it.parent as View }.performClick()
        // Picking 已完结 queries with status wanjie, and every row then carries that status.
        idleUntil { comics(rv).map { it.name } == comicPage("wanjie", "popular", 1) }
        assertTrue(comics(rv).all { it.status == "已完结" })
        root.findViewById<View>(R.id.praise_tv).performClick()
        // The two orders are checked to differ first, so the wait below proves the list was
        // re-sorted by praise_tv.
        assertTrue(comicPage("wanjie", "best", 1) != comicPage("wanjie", "popular", 1))
        idleUntil { comics(rv).map { it.name } == comicPage("wanjie", "best", 1) }

        root.findViewById<View>(R.id.search_iv).performClick()
        assertEquals(SearchActivity::class.java.name, nextStarted()!!.component?.className)
    }

    @Test
    fun bookListTabShowsEachChannelAndFollowsTheReadingPreference() {
        val (main, root) = tab(2)
        val tabs = root.findViewById<TabLayout>(R.id.xBookListTablayout)
        // Both channels are child fragments of the page2 fragment; shown() picks the single one
        // not hidden.
        val channels = main.supportFragmentManager.findFragmentByTag("page2")!!.childFragmentManager.fragments
        fun shown(): Fragment = channels.single { !it.isHidden }
        fun shownLists() = lists(shown().requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).list())
        idleUntil { shownLists().isNotEmpty() }
        assertTrue(shown() is BookListBoyFragment)
        // The boy channel shows first and lists channel 0's results for an empty key.
        assertEquals(searchLists("", 0), shownLists())

        val rv = shown().requireView().findViewById<PullToRefreshLayout>(R.id.ptrLayout).list()
        val first = rv.data().filterIsInstance<BookListRet.ListBean>().first()
        idleUntil { rv.findViewHolderForAdapterPosition(rv.data().indexOf(first)) != null }
        val row = rv.findViewHolderForAdapterPosition(rv.data().indexOf(first))!!.itemView
        assertEquals("共${first.nums}本书", row.findViewById<TextView>(R.id.tv_num).text.toString())
        // Each row shows its book count and must have loaded a bitmap for its third cover.
        idleUntil { row.findViewById<ImageView>(R.id.iv_cover_3).drawable is BitmapDrawable }
        row.performClick()
        val detailIntent = nextStarted()!!
        // The detail screen is opened with the list's id as the id extra.
        assertEquals(first.id, detailIntent.getStringExtra("id"))
        val detail = launch<BookListDetailActivity>(detailIntent)
        val collect = detail.findViewById<TextView>(R.id.tv_collect_booklist)!!
        idleUntil { collect.text == "收藏书单" && detail.detail != null }
        collect.performClick()
        idleUntil { collect.text == "取消收藏" }
        val saved = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
            .findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { saved.childCount == 1 }
        val tags = saved.getChildAt(0).findViewById<ViewGroup>(R.id.fl_tags)
        // The saved list's row shows each tag's className in order; the check below makes sure
        // there is more than one tag.
        assertEquals(first.tag.map { it.className }, views(tags).filterIsInstance<TextView>().map { it.text.toString() })
        assertTrue(first.tag.size > 1)

        tabs.getTabAt(1)!!.select()
        idleUntil { shown() is BookListGirlFragment && shownLists().isNotEmpty() }
        // The girl tab lists channel 1, and its search button passes that channel on as channelId.
        assertEquals(searchLists("", 1), shownLists())
        root.findViewById<View>(R.id.search_iv).performClick()
        val search = nextStarted()!!
        assertEquals(SearchBookListActivity::class.java.name, search.component?.className)
        assertEquals(1, search.getIntExtra("channelId", 0))

        tabs.getTabAt(0)!!.select()
        idleUntil { shown() is BookListBoyFragment }
        // Choosing the girl option on the reading-preferences screen must switch the main screen's
        // shown channel, which is open in the same test.
        Robolectric.buildActivity(ReadingPreferencesActivity::class.java).setup().get()
            .findViewById<View>(R.id.sex_gail_iv)!!.performClick()
        idleUntil { shown() is BookListGirlFragment }
    }

    @Test
    fun bookListSearchFindsListsShowsNoneFoundAndKeepsHistoryNewestFirst() {
        val activity = launch<SearchBookListActivity>(Intent())
        val edit = activity.findViewById<EditText>(R.id.edtSearch)!!
        val rv = activity.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        val empty = activity.findViewById<View>(R.id.lay_empty)!!
        val history = activity.findViewById<RecyclerView>(R.id.rv_history_key)!!
        fun search(key: String) {
            edit.setText(key)
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            // The main looper is advanced by one second so work the search has delayed runs before
            // the results are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        fun words() = (history.adapter as HistoryBookListAdapter).items.map { it.word }
        fun showHistory(size: Int) {
            activity.findViewById<View>(R.id.imgClose)!!.performClick()
            // Tapping imgClose brings the history list back; the wait needs both the adapter items
            // and the laid-out rows.
            idleUntil { words().size == size && history.childCount == size }
        }

        search("热血")
        idleUntil { lists(rv).isNotEmpty() }
        assertEquals(searchLists("热血", 0), lists(rv))
        search("没有这个书单")
        idleUntil { empty.visibility == View.VISIBLE }
        assertTrue(lists(rv).isEmpty())
        search("悬疑")
        idleUntil { lists(rv) == searchLists("悬疑", 0) }
        assertEquals(View.GONE, empty.visibility)
        search("热血")
        idleUntil { lists(rv) == searchLists("热血", 0) }

        showHistory(3)
        // Searching 热血 a second time moves it to the front instead of adding a copy, so three
        // distinct words remain, newest first.
        assertEquals(listOf("热血", "悬疑", "没有这个书单"), words())
        // Tapping a word reruns its search and moves it to the front of the history.
        textView(history, "悬疑").let { it.parent as View }.performClick()
        idleUntil { lists(rv) == searchLists("悬疑", 0) }
        showHistory(3)
        assertEquals("悬疑", words().first())
        // A long press removes only that word from the history.
        textView(history, "没有这个书单").let { it.parent as View }.performLongClick()
        idleUntil { words() == listOf("悬疑", "热血") }
        activity.findViewById<View>(R.id.tv_clear_history)!!.performClick()
        // Clearing empties both the adapter and the stored words, then hides the tv_history
        // heading.
        idleUntil { words().isEmpty() && App.db.searchBookwordDao().get("悬疑") == null }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_history)!!.visibility)
    }

    @Test
    fun bookListDetailPagesItsBooksCollectsAndOpensThem() {
        importSources()
        val activity = launch<BookListDetailActivity>(Intent().putExtra("id", "bl04"))
        val rv = activity.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        fun books() = rv.data().filterIsInstance<BookListDetailRet.ListDetailBean>().map { it.Name }
        fun page(page: Int) = api.getBookListDetail("bl04", page).toBlocking().first().Result
        idleUntil { books().isNotEmpty() && rv.findViewHolderForAdapterPosition(0) != null }
        // Row 0 is a header that shows the list's own name from info; the book rows follow it.
        assertEquals(page(1).info!!.Name, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(page(1).list.map { it.Name }, books())
        rv.scrollToEnd()
        idleUntil { books().size > 10 }
        assertEquals((page(1).list + page(2).list).map { it.Name }, books())
        // Pages 1 and 2 together must give exactly the total that page 1 reports.
        assertEquals(page(1).total, books().size)

        val collect = activity.findViewById<TextView>(R.id.tv_collect_booklist)!!
        idleUntil { collect.text == "收藏书单" }
        collect.performClick()
        idleUntil { collect.text == "取消收藏" }
        // Collecting stores the list under its id with the name from info, and collecting again
        // deletes it.
        assertEquals(page(1).info!!.Name, App.db.collectionDao().getCollection("bl04")!!.name)
        collect.performClick()
        idleUntil { collect.text == "收藏书单" }
        assertEquals(null, App.db.collectionDao().getCollection("bl04"))

        rv.clickRow(1)
        assertOpensBookInfo()

        launch<BookListDetailActivity>(Intent().putExtra("id", "nope"))
        // An unknown id gives a toast naming that id.
        idleUntil { ShadowToast.getTextOfLatestToast() == "书单不存在: nope" }

        // App.apiService is swapped for a client on port 1, where nothing answers, so the next
        // detail request fails and the no-network toast is shown.
        App.apiService = Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
            .addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build().create(ApiService::class.java)
        launch<BookListDetailActivity>(Intent().putExtra("id", "bl04"))
        idleUntil { ShadowToast.getTextOfLatestToast() == "没有网络，请检查你的网络设置" }
    }
}
