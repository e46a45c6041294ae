/*
 * Drives the bookshelf screens under Robolectric: each test seeds books, groups or history rows
 * through App.db, builds a real activity, and then reads what is drawn by walking the view tree.
 * The views helper flattens a hierarchy, and shownNames reads book titles only from shelf lists
 * that are on screen, so rows on pages the ViewPager keeps attached off screen are ignored. Lists
 * and database writes settle asynchronously, so checks on drawn content or stored rows go through
 * idleUntil with the expected condition. Started screens are read from the shadow application's
 * queue, where each nextStartedActivity call consumes one intent.
 */
package io.legado.app.ui.main.bookshelf

import android.graphics.Rect
import android.app.AlertDialog
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.CheckBox
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookGroup
import io.legado.app.data.entities.BookHistoty
import io.legado.app.ui.main.bookshelf.books.BooksFragment
import io.legado.app.idleUntil
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.ui.book.info.ReadHistoryActivity
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.main.MainActivity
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookshelfTest {
    /**
     * A getter, so the application is looked up from RuntimeEnvironment on every use rather than
     * captured once.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() = TestServer.server.reset()

    /**
     * Depth-first, parent before children: the root comes first, then each child's whole subtree
     * in child order. A view that is not a ViewGroup contributes only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * A ViewPager keeps neighbouring pages attached, so several rv_books lists can exist at once.
     * getGlobalVisibleRect is false for one that is off screen, which keeps only the current
     * page's titles. Names come in child order, and a row without tv_name throws.
     */
    private fun shownNames(root: View): List<String> =
        views(root).filter { it.id == R.id.rv_books && it.getGlobalVisibleRect(Rect()) }.map { it as RecyclerView }.flatMap { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() }
        }

    /**
     * Opens the top-bar menu and clicks the entry labelled title. The label's parent row is
     * clicked rather than the TextView. The main looper is then drained so that the click's work,
     * such as starting an activity, is done before the caller reads the started-activity queue.
     */
    private fun clickMenuEntry(root: View, title: String) {
        root.findViewById<View>(R.id.imgMenu)!!.performClick()
        // latestPopupWindow is the most recently shown popup, so this read must come after the
        // imgMenu click.
        val popup = shadowOf(app).latestPopupWindow.contentView
        views(popup).first { it is TextView && it.text == title }.let { it.parent as View }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun shelfTabShowsGroupPagesOfSortedBooksOpeningInfoAndMenuScreens() {
        // Group 1 is the only group, so the pager is expected to show the all-books page plus one
        // group page; u2 is given no group.
        App.db.bookGroupDao().insert(BookGroup(1, "玄幻"))
        App.db.bookDao().insert(
            Book(bookUrl = "u1", name = "甲", author = "a", group = 1, order = 3, durChapterTime = 300),
            Book(bookUrl = "u2", name = "乙", author = "b", order = 1, durChapterTime = 100),
            Book(bookUrl = "u3", name = "丙", author = "c", group = 1, order = 2, durChapterTime = 200)
        )
        // Sort 3 is expected to order by the order field: 乙 (1), 丙 (2), 甲 (3). The 玄幻 page holds
        // only the group 1 books, so it shows 丙 then 甲 in the same order.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("bookshelfSort", 3).apply()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = main.window.decorView
        val pager = root.findViewById<ViewPager>(R.id.view_pager_bookshelf)!!
        // Group pages and book rows both arrive asynchronously; three shown names also confirm
        // that the all-books page is the one on screen.
        idleUntil { pager.adapter!!.count == 2 && shownNames(root).size == 3 }
        assertEquals(listOf("全部", "玄幻"), (0 until 2).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(listOf("乙", "丙", "甲"), shownNames(root))
        // false skips the smooth scroll, so the page change takes effect without advancing
        // animation time.
        pager.setCurrentItem(1, false)
        idleUntil { shownNames(root) == listOf("丙", "甲") }

        // Only the visible 丙 is clicked. The all-books page, kept attached by the pager, holds
        // another 丙 view that is off screen.
        views(root).first { it is TextView && it.getGlobalVisibleRect(Rect()) && it.text == "丙" }.let { it.parent as View }.performClick()
        // peek leaves the intent queued, so the next line can consume it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val info = shadowOf(app).nextStartedActivity
        assertEquals(BookInfoActivity::class.java.name, info.component?.className)
        assertEquals("u3", info.getStringExtra("bookUrl"))

        // Each nextStartedActivity call removes the intent it returns, so these checks must stay
        // in the same order as the clicks.
        clickMenuEntry(root, "浏览历史")
        assertEquals(ReadHistoryActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        clickMenuEntry(root, "书架管理")
        assertEquals(BookshelfManagementActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        root.findViewById<View>(R.id.imgSearch)!!.performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun groupPagesFollowNewGroupsAndShowUngroupedBooks() {
        // bookGroupNone adds the 未分组 page for books without a group, here only 乙.
        PrefsHelper.getInstance().putBoolean("bookGroupNone", true)
        App.db.bookGroupDao().insert(BookGroup(1, "玄幻"))
        App.db.bookDao().insert(Book(bookUrl = "u1", name = "甲", group = 1), Book(bookUrl = "u2", name = "乙"))
        val root = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        val pager = root.findViewById<ViewPager>(R.id.view_pager_bookshelf)!!
        fun titles() = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        idleUntil { titles() == listOf("全部", "未分组", "玄幻") }
        pager.setCurrentItem(1, false)
        idleUntil { shownNames(root) == listOf("乙") }

        // Moving 乙 into the new group 2 leaves no book without a group. The expected titles then
        // lose 未分组 and gain 都市, so the pages track both the group table and the books' groups.
        App.db.bookGroupDao().insert(BookGroup(2, "都市"))
        App.db.bookDao().update(Book(bookUrl = "u2", name = "乙", group = 2))
        idleUntil { titles() == listOf("全部", "玄幻", "都市") }
        // Index 2 is now 都市, and 乙 is its only book.
        pager.setCurrentItem(2, false)
        idleUntil { shownNames(root) == listOf("乙") }
    }

    @Test
    fun shelfSortPreferenceOrdersBooks() {
        val a = Book(bookUrl = "a", name = "b", latestChapterTime = 1, order = 2, durChapterTime = 3)
        val b = Book(bookUrl = "b", name = "c", latestChapterTime = 3, order = 1, durChapterTime = 2)
        val c = Book(bookUrl = "c", name = "a", latestChapterTime = 2, order = 3, durChapterTime = 1)
        val books = listOf(c, a, b)
        // Mode 1 matches descending latestChapterTime (3, 2, 1), mode 2 ascending name (a, b, c),
        // mode 3 ascending order (1, 2, 3) and mode 0 descending durChapterTime (3, 2, 1). Each
        // field yields a different order, so a wrong key would fail.
        assertEquals(listOf(b, c, a), BooksFragment.sortBooks(books, 1))
        assertEquals(listOf(c, a, b), BooksFragment.sortBooks(books, 2))
        assertEquals(listOf(b, a, c), BooksFragment.sortBooks(books, 3))
        assertEquals(listOf(a, b, c), BooksFragment.sortBooks(books, 0))
    }

    @Test
    fun managementSelectsAndDeletesAfterConfirmMarkingHistoryOffShelf() {
        App.db.bookDao().insert(Book(bookUrl = "u1", name = "甲", durChapterTime = 2), Book(bookUrl = "u2", name = "乙", durChapterTime = 1))
        // Both history rows start with inBookshelf true, so the delete's effect on them can be
        // counted.
        App.db.historyDao().insert(
            BookHistoty(bookUrl = "u1", name = "甲", browsetime = 1, inBookshelf = true),
            BookHistoty(bookUrl = "u2", name = "乙", browsetime = 2, inBookshelf = true)
        )
        val activity = Robolectric.buildActivity(BookshelfManagementActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rcyView)!!
        // The select-all box shares the checkbox id with every row, so it is found under
        // txtdelete's parent, which keeps the row boxes out of the search.
        val all = (activity.findViewById<View>(R.id.txtdelete)!!.parent as ViewGroup).findViewById<CheckBox>(R.id.checkbox)!!
        idleUntil { grid.childCount == 2 }
        fun row(i: Int) = grid.getChildAt(i)
        fun rowChecked(i: Int) = row(i).findViewById<CheckBox>(R.id.checkbox)!!.isChecked
        // Row 0 is 甲, so the row left selected further down is the 甲 book.
        assertEquals("甲", row(0).findViewById<TextView>(R.id.tv_name)!!.text.toString())

        // With nothing selected, delete only shows a toast and no dialog.
        activity.findViewById<View>(R.id.txtdelete)!!.performClick()
        assertEquals("请先选择需要删除的书籍", ShadowToast.getTextOfLatestToast())
        all.performClick()
        idleUntil { rowChecked(0) && rowChecked(1) }
        assertTrue(all.isChecked)
        all.performClick()
        idleUntil { !rowChecked(0) && !rowChecked(1) }
        assertFalse(all.isChecked)
        // Selecting both rows one by one turns select-all on, and clearing one turns it off again,
        // so the header box follows the rows in both directions.
        row(1).performClick()
        row(0).performClick()
        assertTrue(all.isChecked)
        row(1).performClick()
        assertFalse(all.isChecked)

        // Only row 0 (甲) is selected now, so the confirmation names 甲 alone.
        activity.findViewById<View>(R.id.txtdelete)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定删除甲？", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Draining the looper runs the positive button's handler. The database change can finish
        // later, hence the wait that follows.
        shadowOf(Looper.getMainLooper()).idle()
        // One book and one in-shelf history row remain: u1's book is gone and its history no
        // longer counts as on the shelf, while u2 is untouched.
        idleUntil { App.db.bookDao().all.size == 1 && App.db.historyDao().getAll().count { it.inBookshelf } == 1 }
        assertEquals("u2", App.db.bookDao().all.single().bookUrl)
        assertEquals("u2", App.db.historyDao().getAll().single { it.inBookshelf }.bookUrl)
        // A confirmed delete is expected to close the screen.
        assertTrue(activity.isFinishing)
    }
}
