/*
 * Exercises the screens reached from the 我的 tab of MainActivity under Robolectric: collections,
 * feedback, help, app settings and reader settings. fromMine builds MainActivity, opens page 4,
 * clicks an entry, and then builds whatever activity that click started, passing the same intent
 * on so that its extras arrive. Tests that don't need the tab build the screen directly. Results
 * are read back from rendered views, toasts, PreferenceHelper values and the TestServer, whose
 * recorded feedback and start overrides are reset in setUp. The screen-on time dialog is read
 * through ShadowAlertDialog, so pickTime and assertTimePicked only see the most recently shown
 * dialog.
 */
package io.legado.app.ui.main.my

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.data.entities.CollectionBook
import io.legado.app.idleUntil
import io.legado.app.ui.book.read.MoreSettingsActivity
import io.legado.app.ui.book.read.SettingsActivity
import io.legado.app.ui.main.MainActivity
import io.legado.app.ui.main.booklist.BookListDetailActivity
import io.legado.app.ui.welcome.WebTextUI
import io.legado.app.utils.AppSettings
import io.legado.app.utils.PreferenceHelper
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
class MyPagesTest {
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Set by fromMine. The bookstore link check reads its tabs, so it can only be used after
     * fromMine has run; lateinit throws otherwise.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() = server.reset()

    /** Taps an entry of the 我的 tab and starts the screen it asks for. */
    private fun fromMine(entry: Int): Activity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.startPage(4)
        main.findViewById<View>(entry)!!.performClick()
        // nextStartedActivity consumes the intent the click queued. If the click started nothing,
        // the null intent fails inside start.
        return start(shadowOf(app).nextStartedActivity)
    }

    /**
     * Class.forName yields Class<*>, hence the unchecked cast. The class comes from the intent's
     * component, so the screen is built with the exact intent the app produced, extras included.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

    /** A user's tap on a switch: pressed while it toggles. */
    private fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
    }

    /** Picks an entry of the screen-on time dialog. */
    private fun pickTime(title: String) {
        // The dialog's content is a RecyclerView of five time entries. Rows exist only after
        // layout, so all five are awaited before searching by txttile; first throws if no entry
        // has this title.
        val list = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as RecyclerView
        idleUntil { list.childCount == 5 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txttile)!!.text == title }.performClick()
        // Draining the looper lets the pick store its value and update the screen before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen-on time dialog ticks this entry alone. */
    private fun assertTimePicked(title: String) {
        val list = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as RecyclerView
        idleUntil { list.childCount == 5 }
        // imgSelect is the tick mark. Every row is checked, so a second ticked row also fails the
        // equality.
        val ticked = (0 until 5).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.imgSelect)!!.visibility == View.VISIBLE }
        assertEquals(listOf(title), ticked.map { it.findViewById<TextView>(R.id.txttile)!!.text.toString() })
    }

    /**
     * Read with a null default, so an unset value shows as null. The tests below expect strings:
     * "-1" for 永久, "600" for 10分钟 and "0" for 系统时间.
     */
    private fun keepLight() = PreferenceHelper.getPref(app, "keep_light", null)

    @Test
    fun collectionListsOpensDeletesAndOffersBookStore() {
        // The fourth argument is shown as the book count ("共12本书"), and the fifth is a tag string
        // that later becomes separate tag views.
        App.db.collectionDao().insert(CollectionBook("7", "热血合集", "", "12", "[热血, 冒险]", 1))
        val activity = fromMine(R.id.entry_collection)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("热血合集", row.findViewById<TextView>(R.id.txtName)!!.text.toString())
        assertEquals("共12本书", row.findViewById<TextView>(R.id.tv_num)!!.text.toString())
        // rlyE stays hidden while the list has rows and is shown once the list is empty.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlyE)!!.visibility)
        row.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(BookListDetailActivity::class.java.name, detail.component?.className)
        assertEquals("7", detail.getStringExtra("id"))

        // txtCancel removes the collection from the database and drops its row, which reveals the
        // empty view with its bookstore link.
        row.findViewById<View>(R.id.txtCancel)!!.performClick()
        idleUntil { list.childCount == 0 }
        assertEquals(null, App.db.collectionDao().getCollection("7"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rlyE)!!.visibility)
        activity.click(R.id.txtGoshuku)
        // txtGoshuku returns to MainActivity's tab 1, read through the main field that fromMine
        // set.
        assertEquals(1, main.findViewById<TabLayout>(R.id.main_tabs)!!.selectedTabPosition)
    }

    @Test
    fun collectionRowsShowTheirOwnTagsAfterRebinds() {
        // The two collections carry different tags. If a rebound row kept the tag views of the row
        // that sat there before, tags(0) after the deletion would show more than 搞笑.
        App.db.collectionDao().insert(
            CollectionBook("7", "热血合集", "", "12", "[热血, 冒险]", 2),
            CollectionBook("8", "搞笑合集", "", "3", "[搞笑]", 1)
        )
        val activity = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Reads each child of fl_tags in order, where each tag is one TextView.
        fun tags(row: Int) = list.getChildAt(row).findViewById<ViewGroup>(R.id.fl_tags)!!.let { fl ->
            (0 until fl.childCount).map { (fl.getChildAt(it) as TextView).text.toString() }
        }
        idleUntil { list.childCount == 2 }
        assertEquals(listOf("热血", "冒险"), tags(0))
        assertEquals(listOf("搞笑"), tags(1))
        // Removing row 0 makes the 搞笑 collection rebind at position 0.
        list.getChildAt(0).findViewById<View>(R.id.txtCancel)!!.performClick()
        idleUntil { list.childCount == 1 }
        assertEquals(listOf("搞笑"), tags(0))
    }

    @Test
    fun feedbackIsSubmittedToTheServer() {
        val activity = fromMine(R.id.entry_feedback)
        // An 11-digit number passes the phone check, while the 10-digit 1381234567 in the next
        // test fails it.
        activity.findViewById<EditText>(R.id.qbbValidatorEt)!!.setText("13812345678")
        activity.findViewById<EditText>(R.id.et_content)!!.setText("翻页卡顿")
        activity.click(R.id.btn_submit)
        idleUntil { activity.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one feedback was recorded. Its entries are keyed by the
        // field names Content and Mobile.
        val stored = server.feedback().single()
        assertEquals("翻页卡顿", stored["Content"])
        assertEquals("13812345678", stored["Mobile"])
    }

    @Test
    fun feedbackChecksPhoneThenText() {
        val activity = Robolectric.buildActivity(FeedBackUI::class.java).setup().get()
        val phone = activity.findViewById<EditText>(R.id.qbbValidatorEt)!!
        activity.findViewById<EditText>(R.id.et_content)!!.setText("内容")
        // Validation runs in order: empty phone, then wrong phone, then empty content. Each
        // failure shows its own toast and sends nothing.
        activity.click(R.id.btn_submit)
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast())
        phone.setText("1381234567")
        activity.click(R.id.btn_submit)
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast())
        // The field keeps only digits, at most eleven of them. This input has twelve digits plus
        // dashes, and "13812345678" remains, dropping the final 9.
        phone.setText("138-1234-5678-9")
        assertEquals("13812345678", phone.text.toString())
        // The phone is valid now, so only the emptied content can fail, which shows that content
        // is checked after the phone.
        activity.findViewById<EditText>(R.id.et_content)!!.setText("")
        activity.click(R.id.btn_submit)
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        // Draining the looper first ensures no late finish or request is pending when both are
        // asserted absent.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertTrue(server.feedback().isEmpty())
        // On typing, the dash is dropped as it is inserted. The next digit, inserted at
        // selectionEnd, must land last, so the cursor has to stay at the end of the filtered text,
        // giving "1381".
        phone.setText("")
        phone.text.insert(0, "138-")
        phone.text.insert(phone.selectionEnd, "1")
        assertEquals("1381", phone.text.toString())
    }

    @Test
    fun helpCenterListsQuestionsAndOpensAnAnswer() {
        val activity = fromMine(R.id.entry_help)
        val list = activity.findViewById<RecyclerView>(R.id.rc_help)!!
        // Five questions are expected. At least two rows must be laid out, because row 1 is used.
        idleUntil { list.adapter?.itemCount == 5 && list.childCount > 1 }
        val row = list.getChildAt(1)
        assertEquals("为什么有的书搜索不到？", row.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        val answer = row.findViewById<TextView>(R.id.item_web)!!
        assertEquals(View.GONE, answer.visibility)
        // rl_item toggles the answer of its own row.
        row.findViewById<View>(R.id.rl_item)!!.performClick()
        assertEquals(View.VISIBLE, answer.visibility)
        assertTrue(answer.text.startsWith("搜索会在已启用的书源中查找书名和作者"))
        // Opening row 2 does not close row 1. Clicking row 1 afterwards hides its answer, whereas
        // it would show it again had row 1 already closed.
        val other = list.getChildAt(2)
        other.findViewById<View>(R.id.rl_item)!!.performClick()
        assertEquals(View.VISIBLE, other.findViewById<TextView>(R.id.item_web)!!.visibility)
        row.findViewById<View>(R.id.rl_item)!!.performClick()
        assertEquals(View.GONE, answer.visibility)
    }

    @Test
    fun settingsStoreVolumeKeyAndScreenTimeAndShowVersionAndAgreements() {
        val activity = fromMine(R.id.entry_settings)
        assertTrue(activity is SettingsActivity)
        val volume = activity.findViewById<CompoundButton>(R.id.yinliangSwitch)!!
        // With nothing stored, the switch starts checked.
        assertTrue(volume.isChecked)
        // A tap stores false under volumeKeyPage and toasts the new state.
        tap(volume)
        assertFalse(PreferenceHelper.getPref(app, "volumeKeyPage", true))
        assertEquals("已关闭音量键翻页", ShadowToast.getTextOfLatestToast())

        activity.click(R.id.txtTime)
        pickTime("永久")
        assertEquals("-1", keepLight())
        assertEquals("永久", activity.findViewById<TextView>(R.id.txtTime)!!.text.toString())
        // With no newer version, the line shows the installed version name and view_version is
        // hidden.
        assertEquals(app.getVersionName(app), activity.findViewById<TextView>(R.id.tv_version)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.view_version)!!.visibility)

        // Each row opens WebTextUI with its own title. The page HTML goes through
        // loadDataWithBaseURL, so the shadow's last call holds a heading with the same text.
        for ((row, title, tag) in listOf(Triple(R.id.rl_agreement, "用户服务协议", "<h3>用户服务协议</h3>"), Triple(R.id.rl_policy, "隐私政策", "<h3>隐私政策</h3>"))) {
            activity.click(row)
            val page = start(shadowOf(app).nextStartedActivity)
            assertTrue(page is WebTextUI)
            val web = page.findViewById<WebView>(R.id.web_introduction)!!
            idleUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
            assertEquals(title, page.findViewById<TextView>(R.id.txttile)!!.text.toString())
            assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains(tag))
        }
    }

    @Test
    fun settingsVersionLineChecksForUpdates() {
        val current = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // With no newer version stored, tapping the version line only toasts.
        current.click(R.id.rl_version)
        assertEquals("当前已是最新版本，无需更新！", ShadowToast.getTextOfLatestToast())

        // The second screen is built after both the stored new version and the server's
        // Update.VerCode are set to 99. Its label then carries the number, and view_version
        // becomes visible.
        AppSettings.setNewVersion("99")
        server.setStartOverride("Update.VerCode", "99")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("发现新版本99", activity.findViewById<TextView>(R.id.tv_version)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_version)!!.visibility)
        activity.click(R.id.rl_version)
        // The update dialog appears only after asynchronous work, so it is awaited before its
        // title is read. Unlike the label, the title has a space before the number.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("发现新版本 99", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }

    @Test
    fun readerSettingsStorePagingSwitchesAndScreenTime() {
        val activity = fromMine(R.id.entry_reader_settings)
        assertTrue(activity is MoreSettingsActivity)
        // switchAFanye stores clickTurnPage only. volumeKeyPage keeps its true default until the
        // volume switch is tapped.
        tap(activity.findViewById<View>(R.id.switchAFanye)!!)
        assertFalse(PreferenceHelper.getPref(app, "clickTurnPage", true))
        assertTrue(PreferenceHelper.getPref(app, "volumeKeyPage", true))
        assertEquals("已关闭点击键翻页", ShadowToast.getTextOfLatestToast())
        tap(activity.findViewById<View>(R.id.yinliangSwitch)!!)
        assertFalse(PreferenceHelper.getPref(app, "volumeKeyPage", true))

        activity.click(R.id.txtTime)
        pickTime("10分钟")
        assertEquals("600", keepLight())
        assertEquals("已设置息屏时间为10分钟", ShadowToast.getTextOfLatestToast())

        // A fresh instance shows what was stored: the 10分钟 label and the click-paging switch off.
        val again = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()
        assertEquals("10分钟", again.findViewById<TextView>(R.id.txtTime)!!.text.toString())
        assertFalse(again.findViewById<CompoundButton>(R.id.switchAFanye)!!.isChecked)
        again.click(R.id.txtTime)
        // The dialog ticks the stored time. Picking 系统时间 then stores "0", and the third instance
        // ticks that entry instead.
        assertTimePicked("10分钟")
        pickTime("系统时间")
        assertEquals("0", keepLight())
        val third = Robolectric.buildActivity(MoreSettingsActivity::class.java).setup().get()
        third.click(R.id.txtTime)
        assertTimePicked("系统时间")
    }
}
