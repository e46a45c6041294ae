/*
 * Checks the main screen's navigation and the explore screen's kind grid. The first test selects
 * tabs 0 to 3 and expects exactly one visible fragment of the listed class on each, then opens tab
 * 4 and clicks every entry on its 我的 page, checking which activity is started and building it. The
 * second test seeds book sources with different numbers of explore kinds and checks that the grid
 * tracks database inserts, replacements and deletion while the screen stays open.
 */
package io.legado.app.ui.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.data.entities.BookSource
import io.legado.app.idleUntil
import io.legado.app.ui.book.info.ReadHistoryActivity
import io.legado.app.ui.book.local.SmartScanActivity
import io.legado.app.ui.book.read.MoreSettingsActivity
import io.legado.app.ui.book.read.SettingsActivity
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.main.booklist.BookListComicFragment
import io.legado.app.ui.main.booklist.BookListFragment
import io.legado.app.ui.main.booklist.SearchBookListActivity
import io.legado.app.ui.main.explore.ExploreComicFragment
import io.legado.app.ui.main.bookshelf.BookshelfFragment
import io.legado.app.ui.main.my.FeedBackUI
import io.legado.app.ui.main.my.HelpCenterUI
import io.legado.app.ui.main.my.MyCollectionActivity
import io.legado.app.ui.main.stackroom.LibraryClassificationActivity
import io.legado.app.ui.main.stackroom.StackRoomComicFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() = TestServer.server.reset()

    @Test
    fun mainReachesEveryTabAndEveryEntryOfItsMinePage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The built MainActivity must be the one App exposes as mainActivity.
        assertSame(main, app.mainActivity)
        val tabs = main.findViewById<TabLayout>(R.id.main_tabs)!!
        listOf(BookshelfFragment::class.java, StackRoomComicFragment::class.java, BookListFragment::class.java,
            BookListComicFragment::class.java).forEachIndexed { i, page ->
            tabs.getTabAt(i)!!.select()
            // Only visible fragments count, so a page that is hidden but still attached does not
            // break the single-class check.
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(page), shown.map { it.javaClass })
        }
        tabs.getTabAt(4)!!.select()
        assertTrue(main.findViewById<View>(R.id.main_mine)!!.isShown)
        // Classification and ranking both lead to LibraryClassificationActivity, so two entries
        // map to the same class.
        mapOf<Int, Class<out Activity>>(
            R.id.entry_collection to MyCollectionActivity::class.java, R.id.entry_history to ReadHistoryActivity::class.java,
            R.id.entry_local to SmartScanActivity::class.java, R.id.entry_search to SearchActivity::class.java,
            R.id.entry_booklist_search to SearchBookListActivity::class.java,
            R.id.entry_classification to LibraryClassificationActivity::class.java,
            R.id.entry_ranking to LibraryClassificationActivity::class.java, R.id.entry_explore to ExploreActivity::class.java,
            R.id.entry_feedback to FeedBackUI::class.java, R.id.entry_help to HelpCenterUI::class.java,
            R.id.entry_settings to SettingsActivity::class.java, R.id.entry_reader_settings to MoreSettingsActivity::class.java
        ).forEach { (entry, screen) ->
            main.findViewById<View>(entry)!!.performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(screen.name, intent.component?.className)
            // Each started screen is built from the captured intent so that a crash in its setup
            // fails the test.
            Robolectric.buildActivity(screen, intent).setup()
        }
    }

    @Test
    fun exploreKeepsOneListThatFollowsItsSources() {
        val dao = App.db.bookSourceDao()
        // Each of kinds lines reads 类i::/ki. With kinds 0 the exploreUrl is a lone newline, so the
        // source has no kind lines; customOrder n orders the sources.
        fun source(n: Int, kinds: Int) = BookSource("s$n", "源$n", customOrder = n,
            exploreUrl = if (kinds == 0) "\n" else (1..kinds).joinToString("\n") { "类$it::/k$it" })
        dao.deleteAll()
        dao.insert(source(0, 0), source(1, 2), source(2, 30))
        // recreate() must not leave a second ExploreComicFragment behind.
        val explore = Robolectric.buildActivity(ExploreActivity::class.java).setup().recreate().get()
        assertEquals(1, explore.supportFragmentManager.fragments.count { it is ExploreComicFragment })
        val grid = explore.findViewById<RecyclerView>(R.id.right_recycler_view)!!
        val left = explore.findViewById<RecyclerView>(R.id.left_recycler_view)!!
        // 34 = 32 kinds (0 + 2 + 30) plus one header each for 源1 and 源2; 源0 has no kinds and adds
        // no header.
        idleUntil { grid.adapter!!.itemCount == 34 && left.childCount > 0 }
        (0 until left.childCount).map { left.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_explore_left_name)!!.text == "源2" }.performClick()
        // Clicking 源2 on the left brings its header, at position 3 after 源1's header and two
        // kinds, to the top of the grid.
        idleUntil { (grid.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() == 3 }

        grid.scrollToPosition(33)
        idleUntil { (grid.layoutManager as GridLayoutManager).findFirstVisibleItemPosition() > 5 }
        // Re-inserting s2 with one kind replaces the stored row while the grid is scrolled down,
        // so the count drops to 1 + 2 + 1 + 1 = 5.
        dao.insert(source(2, 1))
        idleUntil { grid.adapter!!.itemCount == 5 }
        // The refresh must not add another item decoration on top of the existing one.
        assertEquals(1, grid.itemDecorationCount)
        dao.deleteAll()
        idleUntil { grid.adapter!!.itemCount == 0 && grid.childCount == 0 }
    }
}
