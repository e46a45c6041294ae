/*
 * Drives the search, book info, shelf, table-of-contents and explore screens end to end under
 * Robolectric against the stub server, whose book sources setUp loads into the database before
 * every test. Each test builds an activity, acts on its views, and waits with idleUntil until
 * background work shows in the views or in App.db. Activities that a screen starts are taken from
 * its shadow and either checked by class and extras or built in turn from the captured intent. The
 * helpers lay RecyclerViews out at a fixed size so view holders exist, and openInfo chains the
 * name-and-author lookup into a loaded info screen.
 */
package io.legado.app.ui.book

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.data.entities.SearchBook
import io.legado.app.help.storage.OldRule
import io.legado.app.idleUntil
import io.legado.app.ui.book.chapterlist.ChapterListActivity
import io.legado.app.ui.book.explore.ExploreShowActivity
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.main.ExploreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The book jobs driven through their screens against the stub's comic and novel sources. */
@RunWith(RobolectricTestRunner::class)
class BookJobsTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // The shared stub is reset first, and only then asked for the sources at its host and
        // port, which are stored as BookSource rows the search and explore screens read.
        TestServer.server.reset()
        // Each source comes back as a JSON element that OldRule.jsonToBookSource parses from its
        // string form; the !! makes setUp fail at once on a source that does not parse.
        TestServer.server.bookSources("127.0.0.1:18765")
            .forEach { App.db.bookSourceDao().insert(OldRule.jsonToBookSource(it.toString())!!) }
    }

    /**
     * The type parameter lets each caller name the view type it expects, and a missing id throws
     * here at the lookup rather than at some later use.
     */
    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)!!

    /**
     * Measures and lays the list out at a fixed 1080×1920 so the adapter binds holders for the
     * positions that fit; without this, findViewHolderForAdapterPosition can return null.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Only positions inside the laid-out area get a holder, so an off-screen index throws on the
     * !!. The explore test scrolls to the end before reading row 27 for this reason.
     */
    private fun RecyclerView.row(i: Int): View = laidOut().findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Search results and explore results are both read through tv_search_book_name, so both row
     * layouts must keep that id.
     */
    private fun rowName(rv: RecyclerView, i: Int) = rv.row(i).findViewById<TextView>(R.id.tv_search_book_name).text.toString()

    /**
     * peekNextStartedActivity leaves the intent queued while polling, and nextStartedActivity then
     * removes it, so a later call sees only newer starts. The intent must target BookInfoActivity,
     * and its bookUrl extra is returned.
     */
    private fun Activity.openedBookUrl(): String? {
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        val next = shadowOf(this).nextStartedActivity
        assertEquals(BookInfoActivity::class.java.name, next.component?.className)
        return next.getStringExtra("bookUrl")
    }

    private fun search(intent: Intent) = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()

    @Test
    fun searchListsEverySourceAndOpensAResult() {
        // The key extra alone is enough to start a search on launch; nothing is typed before the
        // test waits for searching to turn false.
        val activity = search(Intent(app, SearchActivity::class.java).putExtra("key", "墨川"))
        val rv = activity.view<RecyclerView>(R.id.rv_book_search)
        idleUntil { activity.viewModel.searching.value == false }
        // The key 墨川 matches one book on each source, and the set comparison accepts the two names
        // in whichever order the sources answer.
        assertEquals(setOf("星火战记", "九霄剑主"), (0 until rv.adapter!!.itemCount).map { rowName(rv, it) }.toSet())
        // The novel's position is looked up by name rather than fixed, for the same reason the
        // rows above are compared as a set.
        val novel = (0 until rv.adapter!!.itemCount).first { rowName(rv, it) == "九霄剑主" }
        rv.row(novel).performClick()
        val url = activity.openedBookUrl()!!
        // The clicked result must already be saved as a SearchBook under the exact URL given to
        // the info screen.
        assertEquals("九霄剑主", App.db.searchBookDao().getSearchBook(url)!!.name)

        // Compared as a list below, the new query's results must replace the old rows rather than
        // be appended to them.
        activity.view<EditText>(R.id.edt_book_search).setText("剑客")
        activity.view<View>(R.id.tv_book_search_go).performClick()
        idleUntil { activity.viewModel.searching.value == false }
        assertEquals(listOf("剑客行"), (0 until rv.adapter!!.itemCount).map { rowName(rv, it) })
    }

    @Test
    fun searchWithNoMatchOrAnUnreachableOrDisabledSource() {
        val comic = App.db.bookSourceDao().getBookSource("http://127.0.0.1:18765/site/comic")!!
        // Adds a copy on port 1, where the stub does not listen, and a disabled copy whose URL
        // differs only by a trailing slash, so it is stored as a separate row. Neither copy may
        // stop the search from finishing or add results.
        App.db.bookSourceDao().insert(comic.copy(bookSourceUrl = "http://127.0.0.1:1/site/comic", bookSourceName = "坏书源"),
            comic.copy(bookSourceUrl = "http://127.0.0.1:18765/site/comic/", enabled = false))
        val activity = search(Intent(app, SearchActivity::class.java).putExtra("key", "不存在的书名"))
        idleUntil { activity.viewModel.searching.value == false }
        val state = activity.view<TextView>(R.id.tv_book_search_state)
        // With no match from any source, the state line shows 没有找到相关书籍 and stays visible.
        assertEquals("没有找到相关书籍", state.text.toString())
        assertEquals(View.VISIBLE, state.visibility)

        // With the bad and disabled copies still present, 凤归朝 must give exactly one row, and the
        // state line must hide again.
        activity.view<EditText>(R.id.edt_book_search).setText("凤归朝")
        activity.view<View>(R.id.tv_book_search_go).performClick()
        idleUntil { activity.viewModel.searching.value == false }
        assertEquals(1, activity.view<RecyclerView>(R.id.rv_book_search).adapter!!.itemCount)
        assertEquals(View.GONE, state.visibility)
    }

    /** Opens 九霄剑主 by name and author as the list screens do; returns the info screen. */
    private fun openInfo(): BookInfoActivity {
        // A bare Activity is the caller; whatever openBookInfo starts from it is read back through
        // the caller's shadow.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        BookInfoLauncher.openBookInfo(caller, "九霄剑主", "墨川")
        // A fresh intent carrying only bookUrl is built, so the info screen must load everything
        // else from that URL.
        val intent = Intent(app, BookInfoActivity::class.java).putExtra("bookUrl", caller.openedBookUrl())
        val info = Robolectric.buildActivity(BookInfoActivity::class.java, intent).setup().get()
        // 共3章 appears only after the info screen has loaded the book's three-chapter table of
        // contents, so the caller gets a fully loaded screen.
        idleUntil { info.view<TextView>(R.id.tv_book_info_chapters).text == "共3章" }
        return info
    }

    @Test
    fun bookInfoShowsTheBookAndAddsAndRemovesItFromTheShelf() {
        val info = openInfo()
        assertEquals("九霄剑主", info.view<TextView>(R.id.tv_book_info_name).text.toString())
        assertTrue(info.view<TextView>(R.id.tv_book_info_author).text.contains("墨川"))
        val shelf = info.view<TextView>(R.id.tv_book_info_shelf)
        val url = info.intent.getStringExtra("bookUrl")!!
        assertEquals("加入书架", shelf.text.toString())
        // Opening the info screen alone records exactly one history entry, and that entry is not
        // on the shelf.
        assertFalse(App.db.historyDao().getAll().single().inBookshelf)

        // Adding saves the book with its 3 chapters and flips the history entry's inBookshelf
        // flag. The second click below deletes the book row and clears the flag again.
        shelf.performClick()
        idleUntil { shelf.text == "移出书架" }
        assertEquals(3, App.db.bookDao().getBook(url)!!.totalChapterNum)
        assertTrue(App.db.historyDao().getAll().single().inBookshelf)

        shelf.performClick()
        idleUntil { shelf.text == "加入书架" }
        assertNull(App.db.bookDao().getBook(url))
        assertFalse(App.db.historyDao().getAll().single().inBookshelf)
    }

    @Test
    fun bookNotFoundOrItsPageGone() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The name exists but the author 别人 does not match, so a toast names the book and no
        // screen is started.
        BookInfoLauncher.openBookInfo(caller, "九霄剑主", "别人")
        idleUntil { ShadowToast.getTextOfLatestToast() == "未找到《九霄剑主》" }
        assertNull(shadowOf(caller).nextStartedActivity)

        // id=none names a page the stub does not serve. The URL is seeded as a SearchBook so the
        // info screen has a record to start from before its fetch fails.
        val gone = "http://127.0.0.1:18765/site/novel/book?id=none"
        App.db.searchBookDao().insert(SearchBook(gone, "http://127.0.0.1:18765/site/novel", name = "旧书"))
        val info = Robolectric.buildActivity(BookInfoActivity::class.java,
            Intent(app, BookInfoActivity::class.java).putExtra("bookUrl", gone)).setup().get()
        idleUntil { ShadowToast.getTextOfLatestToast() == "获取书籍信息失败" }
        // After the failure the chapter count line stays empty instead of showing a count.
        assertEquals("", info.view<TextView>(R.id.tv_book_info_chapters).text.toString())
    }

    @Test
    fun bookSeenBeforeKeepsItsChapterCountOnTheShelf() {
        // The first visit leaves the book known from before, so the shelf add on the second visit
        // must still keep all 3 chapters and take the first chapter's title as the current one.
        openInfo()
        val info = openInfo()
        info.view<View>(R.id.tv_book_info_shelf).performClick()
        val url = info.intent.getStringExtra("bookUrl")!!
        // The shelf add finishes asynchronously, so the row is awaited before it is read.
        idleUntil { App.db.bookDao().getBook(url) != null }
        val book = App.db.bookDao().getBook(url)!!
        assertEquals(3, book.totalChapterNum)
        assertEquals(App.db.bookChapterDao().getChapterList(url)[0].title, book.durChapterTitle)
    }

    @Test
    fun tableOfContentsPickBecomesTheCurrentChapter() {
        val info = openInfo()
        // The book is put on the shelf first so that a book row exists for the chosen chapter
        // index to be written to.
        info.view<View>(R.id.tv_book_info_shelf).performClick()
        val url = info.intent.getStringExtra("bookUrl")!!
        idleUntil { App.db.bookDao().getBook(url) != null }
        info.view<View>(R.id.tv_book_info_toc).performClick()
        val toc = shadowOf(info).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ChapterListActivity::class.java, toc).setup().get()
        val rv = list.view<RecyclerView>(R.id.recycler_view)
        idleUntil { rv.adapter!!.itemCount == 3 }
        // Row 2 is the third chapter, and picking it must finish the list screen at once.
        rv.row(2).performClick()
        assertTrue(list.isFinishing)
        // Robolectric does not pass the list's result to the separately built info screen by
        // itself, so the result code and intent are handed back with receiveResult.
        shadowOf(info).receiveResult(toc, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idleUntil { App.db.bookDao().getBook(url)!!.durChapterIndex == 2 }
        val third = App.db.bookChapterDao().getChapterList(url)[2].title
        // The info screen's 读至 line must then show the third chapter's title as stored in the
        // chapter table.
        idleUntil { info.view<TextView>(R.id.tv_book_info_dur).text == "读至：$third" }
    }

    @Test
    fun exploreKindListsItsBooksPagedAndOpensOne() {
        val explore = Robolectric.buildActivity(ExploreActivity::class.java).setup().get()
        val kinds = explore.view<RecyclerView>(R.id.right_recycler_view)
        idleUntil { (kinds.adapter?.itemCount ?: 0) > 0 }
        // header 漫画书库, then its kinds: 人气 first
        kinds.row(1).findViewById<View>(R.id.item_explore_right_layout).performClick()
        // The kind click starts ExploreShowActivity with no wait, carrying the kind's name as
        // exploreName.
        val next = shadowOf(explore).nextStartedActivity
        assertEquals(ExploreShowActivity::class.java.name, next.component?.className)
        assertEquals("人气", next.getStringExtra("exploreName"))

        val show = Robolectric.buildActivity(ExploreShowActivity::class.java, next).setup().get()
        val rv = show.view<RecyclerView>(R.id.rv_explore_show)
        val state = show.view<TextView>(R.id.tv_explore_show_state)
        // The first page has 10 books, and each scroll to the bottom loads one more page: 10, then
        // 20, then 28, so the last page holds 8.
        idleUntil { rv.adapter!!.itemCount == 10 }
        for (count in listOf(20, 28)) {
            // The list is laid out again each time because new rows arrived, and 100000 pixels is
            // far past any content, so every scroll reaches the bottom and asks for the next page.
            rv.laidOut().scrollBy(0, 100000)
            idleUntil { rv.adapter!!.itemCount == count }
        }
        // One more scroll after the short last page adds no rows and shows 没有更多了, leaving the
        // count at 28.
        rv.laidOut().scrollBy(0, 100000)
        idleUntil { state.text == "没有更多了" }
        assertEquals(28, rv.adapter!!.itemCount)
        // Row 27 is the last book. Its name is read before the click so it can be matched against
        // the SearchBook saved for the opened URL.
        val name = rowName(rv, 27)
        rv.row(27).performClick()
        assertEquals(name, App.db.searchBookDao().getSearchBook(show.openedBookUrl()!!)!!.name)
    }
}
