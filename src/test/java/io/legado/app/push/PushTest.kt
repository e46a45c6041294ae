/*
 * Robolectric tests of push handling and in-app links, each run after a stub server reset. Push
 * events are sent as broadcasts. A registration id is stored, and a message whose extra JSON has a
 * jumpProtocol link becomes a notification that opens BlankActivity with that link. BlankActivity
 * goes through the welcome screen on a cold start and straight to the link once MainActivity
 * exists. WebSchemeRedirect links reach tabs, the book and book-list screens, an in-app web page,
 * or an apk download handed to the installer.
 */
package io.legado.app.push

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.BlankActivity
import io.legado.app.TestServer
import io.legado.app.WebSchemeRedirect
import io.legado.app.data.entities.Book
import io.legado.app.idleUntil
import io.legado.app.ui.AppWebActivity
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.ui.main.MainActivity
import io.legado.app.ui.main.booklist.BookListDetailActivity
import io.legado.app.ui.welcome.WelcomeActvity1
import io.legado.app.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() = server.reset()

    private fun push(action: String, vararg extras: Pair<String, String>) {
        // The pairs become the intent's extras, and the action is the push prefix plus the given
        // suffix; the idle runs receiver work posted to the main thread.
        app.sendBroadcast(Intent("cn.jpush.android.intent.$action").putExtras(bundleOf(*extras)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun message(extra: String, text: String = "新书上架") =
        push("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE" to text, "cn.jpush.android.EXTRA" to extra)

    /**
     * Waits until any activity is started, then consumes that intent and checks its class.
     */
    private fun started(cls: Class<*>): Intent {
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity.also { assertEquals(cls.name, it.component?.className) }
    }

    @Test
    fun pushKeepsRegistrationIdAndNotifiesMessageLink() {
        push("REGISTRATION", "cn.jpush.android.REGISTRATION_ID" to "reg-1")
        // The registration id is kept in PrefsHelper's preferences under its token key.
        assertEquals("reg-1", PrefsHelper.getInstance().getString("jpushToken"))
        message("""{"jumpProtocol":"cartoon://app/bookListDetail?id=bl01"}""")
        val notification = notifications.single()
        assertEquals("新书上架", shadowOf(notification).contentText)
        // The notification's pending intent targets BlankActivity and carries the link as
        // Push_Url.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(BlankActivity::class.java.name, open.component?.className)
        assertEquals("cartoon://app/bookListDetail?id=bl01", open.getStringExtra("Push_Url"))
    }

    @Test
    fun eachMessageNotifiesItsOwnLinkAndOnlyWithJumpProtocol() {
        message("""{"other":"x"}""")
        message("not json")
        message("")
        // An extra without jumpProtocol, text that is not JSON, or an empty extra posts no
        // notification.
        assertTrue(notifications.isEmpty())
        message("""{"jumpProtocol":"cartoon://app/index"}""", "一")
        message("""{"jumpProtocol":"cartoon://app/main"}""", "二")
        // Compared as a set, so their order does not matter; each notification must keep its own
        // text and its own link.
        assertEquals(
            setOf("一" to "cartoon://app/index", "二" to "cartoon://app/main"),
            notifications.map { shadowOf(it).contentText to shadowOf(it.contentIntent).savedIntent.getStringExtra("Push_Url") }.toSet()
        )
    }

    @Test
    fun blankActivityGoesThroughWelcomeOnColdStartElseStraightToTheLink() {
        val push = Intent(app, BlankActivity::class.java).putExtra("Push_Url", "cartoon://app/bookListDetail?id=bl01")
        // BlankActivity finishes at once; with no MainActivity built yet, it starts the welcome
        // screen with the link as data and isPush set.
        assertTrue(Robolectric.buildActivity(BlankActivity::class.java, push).setup().get().isFinishing)
        val welcome = started(WelcomeActvity1::class.java)
        assertEquals("cartoon://app/bookListDetail?id=bl01", welcome.dataString)
        assertTrue(welcome.getBooleanExtra("isPush", false))

        // Once MainActivity has been built, the same push intent goes straight to the book-list
        // screen with id bl01.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(Robolectric.buildActivity(BlankActivity::class.java, push).setup().get().isFinishing)
        assertEquals("bl01", started(BookListDetailActivity::class.java).getStringExtra("id"))
    }

    @Test
    fun appLinksReachTheirScreens() {
        // The stored book lets the bookDetail link resolve its name and author to bookUrl u1.
        App.db.bookDao().insert(Book(bookUrl = "u1", name = "甲", author = "a"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Moving to page 2 first shows that the index link selects tab 0 again.
        main.startPage(2)
        WebSchemeRedirect.handleScheme(main, "cartoon://app/index", true)
        assertEquals(0, main.findViewById<TabLayout>(R.id.main_tabs)!!.selectedTabPosition)
        WebSchemeRedirect.handleScheme(main, "cartoon://app/bookDetail?name=甲&author=a", true)
        assertEquals("u1", started(BookInfoActivity::class.java).getStringExtra("bookUrl"))
        WebSchemeRedirect.handleScheme(main, "cartoon://app/bookListDetail?id=bl02", true)
        assertEquals("bl02", started(BookListDetailActivity::class.java).getStringExtra("id"))
        WebSchemeRedirect.handleScheme(main, "cartoon://app/main", true)
        started(WelcomeActvity1::class.java)
        // An app path with no screen behind it shows a toast instead of starting anything.
        WebSchemeRedirect.handleScheme(main, "cartoon://app/task", true)
        assertEquals("请安装新版后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webLinkOpensInAppPageWithTitleAndBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val link = server.baseUrl() + "page/Event"
        WebSchemeRedirect.handleScheme(main, link, true)
        val page = Robolectric.buildActivity(AppWebActivity::class.java, started(AppWebActivity::class.java)).setup().get()
        val web = page.findViewById<WebView>(R.id.web_app_web)!!
        assertEquals(link, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "活动说明")
        assertEquals("活动说明", page.findViewById<TextView>(R.id.tv_app_web_title)!!.text.toString())
        // With history, the back button steps back in the web view; without history, the page
        // finishes.
        shadowOf(web).setCanGoBack(true)
        page.findViewById<View>(R.id.iv_app_web_back)!!.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        shadowOf(web).setCanGoBack(false)
        page.findViewById<View>(R.id.iv_app_web_back)!!.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun apkLinkIsDownloadedFromServerThenHandedToInstaller() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        WebSchemeRedirect.handleScheme(main, server.baseUrl() + "download/app.apk", true)
        // The apk download completes asynchronously, so the test idles until the success toast
        // appears.
        idleUntil { ShadowToast.getTextOfLatestToast() == "下载成功！" }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer receives a content Uri, and its last segment names the file under the
        // app's external download folder.
        assertEquals("content", install.data!!.scheme)
        val file = File(app.getExternalFilesDir(null), "download/" + install.data!!.lastPathSegment)
        // An apk is a zip archive, so a real download starts with the PK signature.
        assertEquals("PK", file.readText().take(2))
    }
}
