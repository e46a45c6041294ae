/*
 * Tests the bookstore tab of MainActivity and the screens it opens (leaderboards, new releases,
 * categories and rankings) under Robolectric against TestServer, and declares internal helpers for
 * that work. Expected content is not written into the tests: each test asks App.apiService,
 * blocking, for the page the screen should show, then compares names with what the screen's
 * BaseQuickAdapter holds. The helpers walk the view tree, scroll to trigger paging, click rows
 * once laid out, pick tags in the filter drawer, step drawer animations and import the server's
 * book sources. setUp resets the server and turns off is_first_login, which only the first-login
 * test turns back on.
 */
package io.legado.app.ui.main.stackroom

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.bean.BookCategoryRet
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.bean.TagBean
import io.legado.app.bean.StackRoomClausesBean
import io.legado.app.help.storage.OldRule
import io.legado.app.idleUntil
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.entity.ZhCommendResponse
import io.legado.app.ui.main.ExploreActivity
import io.legado.app.ui.main.MainActivity
import io.legado.app.ui.widget.SelectCategoryLayout
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.AppSettings
import io.legado.app.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

// Helpers shared with the book-list tests.

internal val testApp get() = RuntimeEnvironment.getApplication() as App

/**
 * Depth-first list of the view and all its descendants, parent before children.
 */
internal fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

/** The TextView under [root] that shows [text]. */
internal fun textView(root: View, text: String): TextView =
    views(root).filterIsInstance<TextView>().first { it.text.toString() == text }

/** The list of a PullToRefreshLayout. */
internal fun PullToRefreshLayout.list(): RecyclerView = views(this).filterIsInstance<RecyclerView>().first()

/**
 * The data list holds every item type shown in the list, headers included, so callers filter it by
 * bean class. The cast fails for any other adapter.
 */
internal fun RecyclerView.data(): List<Any?> = (adapter as BaseQuickAdapter<*, *>).data

/** Lets pending work finish (requests that are not awaited). */
internal fun settle() {
    // A real-time sleep gives work on other threads a chance to finish, then the main looper runs
    // whatever they posted. Nothing signals completion, so this suits checks that expect no
    // change.
    Thread.sleep(500)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Scrolls to the end of the list, which asks for the next page. */
internal fun RecyclerView.scrollToEnd() {
    // RecyclerView clamps scrollBy at the end of its content, so the huge offset reaches the last
    // row from any position.
    scrollBy(0, 1_000_000)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Brings the row at [position] on screen and clicks it. */
internal fun RecyclerView.clickRow(position: Int) {
    // A row has a view holder only once it is laid out, so the scroll is followed by a wait before
    // the click.
    scrollToPosition(position)
    idleUntil { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** The next activity started, or null. */
internal fun nextStarted(): Intent? = shadowOf(testApp).nextStartedActivity

/**
 * setClass writes the component into the given intent and returns it, so the caller's intent
 * object is changed. setup() takes the activity through create, start and resume.
 */
internal inline fun <reified T : Activity> launch(intent: Intent): T =
    Robolectric.buildActivity(T::class.java, intent.setClass(testApp, T::class.java)).setup().get()

/** Draws the screen as time passes (drawer slides run on draws) until [done] holds. */
internal fun drawUntil(activity: Activity, done: () -> Boolean) {
    // A 1×1 bitmap is enough, since only the draw pass matters, not its pixels.
    val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    idleUntil {
        // Each round advances the main looper's clock by 50 ms before drawing, so animation time
        // moves forward in steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        activity.window.decorView.draw(canvas)
        done()
    }
}

/** Taps the tag [text] in the filter drawer, scrolling its groups until the tag is laid out. */
internal fun pickTag(drawer: View, text: String) {
    val rv = drawer.findViewById<RecyclerView>(R.id.rv_select_select)
    // The drawer's groups load asynchronously, and the loop below needs their final count.
    idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
    for (i in 0 until rv.adapter!!.itemCount) {
        // Each group row is scrolled into view and awaited, since a tag in a row that is not laid
        // out cannot be found. The first TextView with the label is clicked.
        rv.scrollToPosition(i)
        idleUntil { rv.findViewHolderForAdapterPosition(i) != null }
        val tag = views(rv.findViewHolderForAdapterPosition(i)!!.itemView).firstOrNull { it is TextView && it.text == text }
        if (tag != null) {
            tag.performClick()
            return
        }
    }
    // Reached only when no group holds the label.
    error("no tag $text")
}

/** Imports the server's book sources, as the start screen does, so a book's info can be found. */
internal fun importSources() {
    // A blocking HTTP read on the test thread. The Result array holds one source per element, and
    // elements that OldRule.jsonToBookSource turns into null are dropped.
    val body = java.net.URL(TestServer.server.baseUrl() + "Common/Common/getCartoonList").readText()
    val sources = JsonParser.parseString(body).asJsonObject.getAsJsonArray("Result")
        .mapNotNull { OldRule.jsonToBookSource(it.toString()) }
    App.db.bookSourceDao().insert(*sources.toTypedArray())
}

/** Waits for the book-info screen to be started and checks it names a book. */
internal fun assertOpensBookInfo() {
    // peek waits without consuming, then nextStarted takes the intent.
    idleUntil { shadowOf(testApp).peekNextStartedActivity() != null }
    val info = nextStarted()!!
    assertEquals(BookInfoActivity::class.java.name, info.component?.className)
    assertTrue(info.getStringExtra("bookUrl")!!.isNotEmpty())
}

/**
 * A getter, so each use reads App.apiService at that moment.
 */
internal val api get() = App.apiService

@RunWith(RobolectricTestRunner::class)
class StackRoomTest {

    @Before
    fun setUp() {
        TestServer.server.reset()
        // Only the first-login test sets this flag true, and there books are added to the shelf on
        // start; every other test keeps it false.
        PrefsHelper.getInstance().putBoolean("is_first_login", false)
    }

    private fun stackRoom(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 is the bookstore tab, whose fragment is tagged page1 and read by tab().
        main.startPage(1)
        return main
    }

    /**
     * requireView throws if the page's fragment has no view yet.
     */
    private fun MainActivity.tab(): View = supportFragmentManager.findFragmentByTag("page1")!!.requireView()

    /**
     * Several PullToRefreshLayouts can exist at once; only the shown one is used.
     */
    private fun ptr(root: View) = views(root).filterIsInstance<PullToRefreshLayout>().first { it.isShown }

    private fun commendNames(rv: RecyclerView) = rv.data().filterIsInstance<ZhCommendResponse.ListBean>().map { it.name }

    /**
     * Asks the API for the commend page the list should contain. The assertions below treat 9
     * entries as a full page.
     */
    private fun commendPage(page: Int, classify: String = "") =
        api.getCommonList("9", 0, classify, page).toBlocking().first().Result.list.map { it.name }

    private fun books(rv: RecyclerView) = rv.data().filterIsInstance<ClassificationDetailsBean.ListBean>()

    private fun ranking(type: String, page: Int) =
        api.getRankingList(type, "0", page.toString()).toBlocking().first().Result.list.map { it.name }

    @Test
    fun homeTabShowsTheLibraryAndOpensItsScreens() {
        importSources()
        val root = stackRoom().tab()
        val rv = ptr(root).list()
        idleUntil { commendNames(rv).isNotEmpty() }
        val entries = api.getLibraryEntries("0", "").toBlocking().first().Result
        // Only shown grid names count, and only the first six are compared with the popular
        // entries.
        val gridNames = views(rv).filter { it.id == R.id.library_grid_book_name && it.isShown }.map { (it as TextView).text.toString() }
        assertEquals(entries.popular.map { it.name }, gridNames.take(6))
        assertEquals(commendPage(1), commendNames(rv))

        // Each click's intent is reduced to class:type. A missing type extra is null and prints as
        // "null".
        val opened = listOf(R.id.ll_ranking_list, R.id.new_book_ll, R.id.ll_end, R.id.ll_aggregation_shuyuan, R.id.search_iv).map {
            root.findViewById<View>(it).performClick()
            nextStarted()!!.let { i -> i.component!!.className + ":" + i.getStringExtra("type") }
        }
        assertEquals(
            listOf(
                LeaderboardComicActivity::class.java.name + ":popular", EndLeaderboardActivity::class.java.name + ":null",
                EndLeaderboardActivity::class.java.name + ":finish", ExploreActivity::class.java.name + ":null",
                SearchActivity::class.java.name + ":null"
            ), opened
        )
        // This row is found by its right-hand text and is expected to open a list of type best.
        rv.clickRow(rv.data().indexOfFirst { (it as? StackRoomClausesBean)?.rightText == "w(ﾟДﾟ)w前方高能" })
        assertEquals("best", nextStarted()!!.getStringExtra("type"))

        // The first commend entry sits after the header items in the data list.
        rv.clickRow(rv.data().indexOfFirst { it is ZhCommendResponse.ListBean })
        assertOpensBookInfo()
    }

    @Test
    fun commendListAppendsPagesUntilAShortOneAndRefreshesFromPageOne() {
        val root = stackRoom().tab()
        val rv = ptr(root).list()
        idleUntil { commendNames(rv).isNotEmpty() }
        // Counts the items ahead of the commend entries. The refresh check uses it to prove the
        // headers are neither lost nor repeated.
        val headers = rv.data().size - commendNames(rv).size
        rv.scrollToEnd()
        // Scrolling to the end asks for page 2, which is appended after page 1.
        idleUntil { commendNames(rv).size > 9 }
        assertEquals(commendPage(1) + commendPage(2), commendNames(rv))
        rv.scrollToEnd()
        idleUntil { commendNames(rv).size > 18 }
        val all = commendPage(1) + commendPage(2) + commendPage(3)
        // Page 3 holds fewer than 9 entries, which ends paging: the next scroll to the end loads
        // nothing more.
        assertTrue(commendPage(3).size < 9)
        assertEquals(all, commendNames(rv))
        rv.scrollToEnd()
        settle()
        assertEquals(all.size, commendNames(rv).size)

        // iv_top_one refreshes from page 1. The list then holds the 9 entries of one page plus the
        // same headers; with 3 headers, for example, the data size returns to 12.
        root.findViewById<View>(R.id.iv_top_one).performClick()
        idleUntil { commendNames(rv).size == 9 }
        assertEquals(headers + 9, rv.data().size)
    }

    @Test
    fun preferenceTagsAreStoredAndReloadTheCommendList() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().startPage(1)
        val root = main.get().tab()
        val rv = ptr(root).list()
        idleUntil { commendNames(rv).isNotEmpty() }
        fun openTags(): AlertDialog {
            root.findViewById<View>(R.id.label_iv).performClick()
            idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            return ShadowAlertDialog.getLatestAlertDialog()
        }
        val dialog = openTags()
        // The tag list is searched by label rather than a fixed index. Picking 武侠 and confirming
        // stores the classify name wuxia.
        val wuxia = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it).toString() == "武侠" }
        shadowOf(dialog).clickOnItem(wuxia)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("wuxia", AppSettings.getClassifyName())
        // displayedChild is 1 right after the change and back to 0 once 2.6 s of looper time have
        // passed.
        val switcher = root.findViewById<ViewSwitcher>(R.id.viewSwitcher)
        assertEquals(1, switcher.displayedChild)
        // The list is expected to reload page 1 with the classify wuxia.
        val expected = commendPage(1, "wuxia")
        idleUntil { commendNames(rv) == expected }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
        assertEquals(0, switcher.displayedChild)

        // Leaving the screen before the switcher flips back is no crash.
        openTags().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, switcher.displayedChild)
        // Destroying the activity and then advancing past 2.6 s runs the pending flip after the
        // screen is gone.
        main.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
    }

    @Test
    fun firstLoginPutsTheRecommendedBooksOnTheShelfOnce() {
        // Set only here, before MainActivity is built.
        PrefsHelper.getInstance().putBoolean("is_first_login", true)
        importSources()
        stackRoom()
        // The server's shelf picks. Names are compared as sets because order is not checked, and
        // the size wait guards the count.
        val picks = api.getBookShelf("0", "").toBlocking().first().Result.list.map { it.name }
        idleUntil(60000) { App.db.bookDao().all.size == picks.size }
        assertEquals(picks.toSet(), App.db.bookDao().all.map { it.name }.toSet())
        // The flag is cleared once the shelf is filled.
        assertTrue(!PrefsHelper.getInstance().getBoolean("is_first_login", true))
    }

    @Test
    fun leaderboardTabsRankAndPage() {
        importSources()
        // The extras give the ranking type, channel and title, and launch sets the component.
        val activity = launch<LeaderboardComicActivity>(Intent().putExtra("type", "popular").putExtra("channelId", "0").putExtra("titleName", "排行榜"))
        val rv = activity.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        idleUntil { books(rv).isNotEmpty() }
        assertEquals(ranking("popular", 1), books(rv).map { it.name })
        // Page 1 holds 15 books, numbered 1 to 15 by no.
        assertEquals((1..15).toList(), books(rv).map { it.no })
        rv.scrollToEnd()
        idleUntil { books(rv).size > 15 }
        assertEquals(ranking("popular", 1) + ranking("popular", 2), books(rv).map { it.name })

        // praise_bang_tv replaces the list with page 1 of best rather than appending to it.
        activity.findViewById<View>(R.id.praise_bang_tv)!!.performClick()
        idleUntil { books(rv).map { it.name } == ranking("best", 1) }
        rv.clickRow(0)
        assertOpensBookInfo()
    }

    @Test
    fun newBooksFilterDrawerNarrowsTheListAndMayEmptyIt() {
        val activity = launch<EndLeaderboardActivity>(Intent().putExtra("channelId", "0").putExtra("titleName", "新作来啦~"))
        val rv = activity.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        // Mirrors the screen's request: only status and area vary, and the page stays 1.
        fun recommend(status: String, area: String) = api.getCommendBookData("new", "0", status, "", "", area, "", "", "1")
            .toBlocking().first().Result.list.map { it.name }
        idleUntil { books(rv).isNotEmpty() }
        assertEquals(recommend("", ""), books(rv).map { it.name })
        assertEquals("新作来啦~", activity.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())

        val drawer = activity.findViewById<View>(R.id.select_category_layout)!!
        // rl_right_image opens the filter drawer.
        activity.findViewById<View>(R.id.rl_right_image)!!.performClick()
        pickTag(drawer, "已完结")
        drawer.findViewById<View>(R.id.tv_bottom_sure).performClick()
        val finished = recommend("wanjie", "")
        // The filtered list must be non-empty and shorter than the current one, so the change can
        // be seen.
        assertTrue(finished.isNotEmpty() && finished.size < books(rv).size)
        idleUntil { books(rv).map { it.name } == finished }
        assertTrue(books(rv).all { it.status == "已完结" })

        // Picks add up: 已完结 stays chosen, and the two areas join as oumei,hanman, for which the
        // server returns nothing.
        pickTag(drawer, "欧美")
        pickTag(drawer, "韩漫")
        assertTrue(recommend("wanjie", "oumei,hanman").isEmpty())
        drawer.findViewById<View>(R.id.tv_bottom_sure).performClick()
        idleUntil { books(rv).isEmpty() }
        // Exactly one MobclickAgent log line for this event is expected, although the confirm
        // button was pressed twice.
        assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").count { it.msg == "event click_screenbook_time_btn" })
    }

    @Test
    fun categoriesOpenTheirBooksWhichTheDrawerSorts() {
        val main = stackRoom()
        main.startPage(4)
        main.findViewById<View>(R.id.entry_classification)!!.performClick()
        // Built from the intent the entry click queued, so its extras arrive.
        val library = Robolectric.buildActivity(LibraryClassificationActivity::class.java, nextStarted()).setup().get()
        assertEquals("分类", library.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
        val grid = library.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        // 18 category items are expected, and row 10 is the 武侠 category.
        idleUntil { grid.data().size == 18 }
        grid.clickRow(10)
        val open = nextStarted()!!
        assertEquals(ClassificationDetailsActivity::class.java.name, open.component?.className)
        assertEquals("武侠", open.getStringExtra("titleName"))

        val details = Robolectric.buildActivity(ClassificationDetailsActivity::class.java, open).setup().get()
        val rv = details.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        // The fourth argument is the sort the drawer sets; the other arguments stay fixed.
        fun leaderboard(sort: String) = api.getLeaderboardList("", "", "", sort, "10", "1").toBlocking().first().Result.list.map { it.name }
        idleUntil { books(rv).isNotEmpty() }
        assertEquals(leaderboard(""), books(rv).map { it.name })
        assertTrue(books(rv).all { listOf(it.categoriesA, it.categoriesB, it.categoriesC).contains("武侠") })

        val drawer = details.findViewById<View>(R.id.select_category_layout)!!
        pickTag(drawer, "评分")
        drawer.findViewById<View>(R.id.tv_bottom_sure).performClick()
        // The two orders must differ, or the wait below could pass before the sort applied.
        assertTrue(leaderboard("best") != leaderboard(""))
        idleUntil { books(rv).map { it.name } == leaderboard("best") }

        val layout = details.findViewById<DrawerLayout>(R.id.drawerlayout_select)!!
        details.findViewById<View>(R.id.rl_right_image)!!.performClick()
        // Drawer motion runs on draws, so the screen is drawn until the drawer is fully open.
        drawUntil(details) { layout.isDrawerOpen(GravityCompat.END) }
        // Back is expected to close the open drawer rather than finish the screen.
        details.onBackPressed()
        drawUntil(details) { !layout.isDrawerVisible(GravityCompat.END) }
        assertFalse(details.isFinishing)
    }

    @Test
    fun rankingCoversOpenTheirRankingWhichTheDrawerFilters() {
        val main = stackRoom()
        main.startPage(4)
        main.findViewById<View>(R.id.entry_ranking)!!.performClick()
        val library = Robolectric.buildActivity(LibraryClassificationActivity::class.java, nextStarted()).setup().get()
        assertEquals("排行榜", library.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
        val grid = library.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        idleUntil { grid.data().size == 4 }
        grid.clickRow(0)
        val open = nextStarted()!!
        assertEquals(RankingListActivity::class.java.name, open.component?.className)
        // Row 0 opens the popularity ranking.
        assertEquals("popularity", open.getStringExtra("type"))

        val ranking = Robolectric.buildActivity(RankingListActivity::class.java, open).setup().get()
        assertEquals("人气榜·男生", ranking.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
        val rv = ranking.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        // The fifth argument carries the category the drawer sets; picking 悬疑 is expected to send
        // 8.
        fun leaderboard(cate: String) = api.getLeaderboardList("", "", "", "popularity", cate, "1").toBlocking().first().Result.list.map { it.name }
        idleUntil { books(rv).isNotEmpty() }
        assertEquals(leaderboard(""), books(rv).map { it.name })

        val drawer = ranking.findViewById<View>(R.id.select_category_layout)!!
        pickTag(drawer, "悬疑")
        drawer.findViewById<View>(R.id.tv_bottom_sure).performClick()
        idleUntil { books(rv).map { it.name } == leaderboard("8") }
        assertTrue(books(rv).all { listOf(it.categoriesA, it.categoriesB, it.categoriesC).contains("悬疑") })
        // groups is the same list object as categoryBeans. loadCategories("1") changes that list
        // in place, which the identity check on its last element detects.
        val groups = (drawer as SelectCategoryLayout).categoryBeans
        val sort = groups.last()
        drawer.loadCategories("1")
        idleUntil { groups.last() !== sort }
        // After the reload, the groups are titled 分类 and 排序.
        assertEquals(listOf("分类", "排序"), groups.map { (it as BookCategoryRet).title })

        // A picker result replaces the filters; a group with no pick is no filter, and time counts.
        fun group(type: Int, vararg ids: Int) = BookCategoryRet().also {
            // Each id becomes a selected TagBean in a group of the given type.
            it.type = type
            it.list = ids.map { id -> TagBean().apply { classId = id; isSelect = true } }.toMutableList()
        }
        fun result(vararg groups: BookCategoryRet) {
            // The result passes through startActivityForResult with request code 12 and the
            // shadow's receiveResult, which delivers RESULT_OK with the groups as JSON under data.
            val request = Intent()
            ranking.startActivityForResult(request, 12)
            shadowOf(ranking).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("data", Gson().toJson(groups)))
        }
        fun leaderboard(time: String, cate: String) =
            api.getLeaderboardList("", "", time, "popularity", cate, "1").toBlocking().first().Result.list.map { it.name }
        // Group 22's id 3 becomes the category. Group 23 has no picks and adds no filter.
        result(group(22, 3), group(23))
        idleUntil { books(rv).map { it.name } == leaderboard("", "3") }
        // Group 22 now gives category 8, and group 27's id 1 goes to the time argument. The two
        // requests are first checked to differ.
        result(group(22, 8), group(27, 1))
        assertTrue(leaderboard("1", "8") != leaderboard("", "8"))
        idleUntil { books(rv).map { it.name } == leaderboard("1", "8") }

        // Reading preference 1 is expected to reach the ranking screen as channelId "1".
        AppSettings.setReadingPreference(1)
        main.findViewById<View>(R.id.entry_ranking)!!.performClick()
        val girls = Robolectric.buildActivity(LibraryClassificationActivity::class.java, nextStarted()).setup().get()
        val girlGrid = girls.findViewById<PullToRefreshLayout>(R.id.ptrLayout)!!.list()
        idleUntil { girlGrid.data().size == 4 }
        girlGrid.clickRow(0)
        assertEquals("1", nextStarted()!!.getStringExtra("channelId"))
    }
}
