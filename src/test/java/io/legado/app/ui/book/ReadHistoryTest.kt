/*
 * Tests the browsing-history screen reached from the 我的 page of the main screen, with history and
 * search-book rows seeded straight into App.db before it opens. openHistory keeps the MainActivity
 * in main so the second test can check that a button on the history screen switches the main
 * screen's tab. The tests check list order, the empty-state view rlyE, adding to the shelf,
 * opening a book, and clearing history through a confirm dialog. They wait with idleUntil because
 * the list and the database change asynchronously.
 */
package io.legado.app.ui.book

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.data.entities.BookHistoty
import io.legado.app.data.entities.SearchBook
import io.legado.app.idleUntil
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.ui.book.info.ReadHistoryActivity
import io.legado.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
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
class ReadHistoryTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Set only by openHistory; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() = TestServer.server.reset()

    /** Opens 我的 → 浏览历史 as a user does. */
    private fun openHistory(): Activity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 4 is the 我的 page that holds the entry rows; MainTest checks that its view shows
        // once tab 4 is selected.
        main.startPage(4)
        main.findViewById<View>(R.id.entry_history)!!.performClick()
        // The started intent is read from the application's shadow, and its class is checked
        // before the history screen is built from it.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ReadHistoryActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ReadHistoryActivity::class.java, intent).setup().get()
    }

    /**
     * Reads only attached children, so only rows laid out on screen are counted; the two short
     * lists here fit.
     */
    private fun names(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.txtName)!!.text.toString() }

    @Test
    fun historyListsAddsToShelfOpensAndClearsAfterConfirm() {
        // browsetime 2 is later than 1, and the order 乙 before 甲 below shows the newest entry
        // listed first.
        App.db.historyDao().insert(
            BookHistoty(bookUrl = "u1", name = "甲", author = "a", browsetime = 1),
            BookHistoty(bookUrl = "u2", name = "乙", author = "b", browsetime = 2)
        )
        // Only u2 gets a matching SearchBook, so adding it to the shelf can succeed; u9 in the
        // next test has none, and its add fails.
        App.db.searchBookDao().insert(SearchBook(bookUrl = "u2", name = "乙", author = "b", origin = "s"))
        val activity = openHistory()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("乙", "甲"), names(list))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlyE)!!.visibility)

        // Child 0 is 乙 (u2), the newest entry. The wait needs both the toast and the stored flag,
        // since the two change separately.
        list.getChildAt(0).findViewById<View>(R.id.txtShuJia1)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已加入书架" && App.db.historyDao().getAll()[0].inBookshelf }
        assertEquals("乙", App.db.bookDao().getBook("u2")!!.name)

        list.getChildAt(0).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val info = shadowOf(app).nextStartedActivity
        assertEquals(BookInfoActivity::class.java.name, info.component?.className)
        assertEquals("u2", info.getStringExtra("bookUrl"))

        // The clear button asks first, with the number of entries in the message: 2 here.
        activity.findViewById<View>(R.id.txtCancel)!!.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("确定删除2条浏览记录？", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the dialog's click handler before the wait for the emptied
        // table and list.
        shadowOf(Looper.getMainLooper()).idle()
        idleUntil { App.db.historyDao().getAll().isEmpty() && list.childCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlyE)!!.visibility)
    }

    @Test
    fun emptyHistoryOffersTheBookStoreAndRefusesClearAndFailedAdd() {
        App.db.historyDao().insert(BookHistoty(bookUrl = "u9", name = "丁", browsetime = 1))
        val activity = openHistory()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { list.childCount == 1 }
        // u9 has no SearchBook, so the add reports 加入书架失败 and the shelf stays empty.
        list.getChildAt(0).findViewById<View>(R.id.txtShuJia1)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "加入书架失败" }
        assertTrue(App.db.bookDao().all.isEmpty())

        // Deleting straight from the database must still empty the open list, so the list follows
        // table changes without a reopen.
        App.db.historyDao().delete(App.db.historyDao().getAll()[0])
        idleUntil { list.childCount == 0 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlyE)!!.visibility)
        // With nothing to clear, the button shows a toast instead of a dialog.
        activity.findViewById<View>(R.id.txtCancel)!!.performClick()
        assertEquals("暂无浏览数据", ShadowToast.getTextOfLatestToast())
        // txtGoshuku switches the main screen, kept in main, to tab 1.
        activity.findViewById<View>(R.id.txtGoshuku)!!.performClick()
        assertEquals(1, main.findViewById<TabLayout>(R.id.main_tabs)!!.selectedTabPosition)
    }
}
