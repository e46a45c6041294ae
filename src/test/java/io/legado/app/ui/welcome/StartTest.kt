/*
 * Drives the app's first-run flow under Robolectric, from the welcome screen through consent,
 * reading preference, category choice and the building screen. Every test works against the shared
 * local TestServer. setUp clears that server's overrides and grants the start permissions before
 * any activity is built. The test then steers the welcome screen by setting start overrides on the
 * server, such as a stop code or a minimum version. Navigation is checked through the
 * application's queue of started activities, which nextStarted consumes.
 */
package io.legado.app.ui.welcome

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.grantStartPermissions
import io.legado.app.idleUntil
import io.legado.app.ui.entity.ClassifyBean
import io.legado.app.ui.main.MainActivity
import io.legado.app.ui.widget.CircleView
import io.legado.app.ui.widget.KeywordsFlow
import android.view.View
import com.qqxx.calculator.cartoon.R
import io.legado.app.utils.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * One server instance is shared by all tests, so every override set here must be cleared in
     * setUp.
     */
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        // Without this reset, a stop code or update override from an earlier test would still
        // block the start.
        server.reset()
        grantStartPermissions()
    }

    /**
     * setup() runs create, start and resume. A null intent gives the default launch, and a passed
     * intent replays a restart.
     */
    private fun launch(intent: Intent? = null) =
        Robolectric.buildActivity(WelcomeActvity1::class.java, intent).setup().get()

    /**
     * Only a dialog that is still showing counts, so a dismissed one from earlier reads as null.
     */
    private fun dialog(): AlertDialog? = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }

    /**
     * nextStartedActivity removes the entry from the queue, so each call sees a later start or
     * null.
     */
    private fun nextStarted() = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun newUserImportsSourcesConsentsAndReachesPreferences() {
        launch()
        // The import is asserted only after the dialog appears, so the sources must be in the
        // database before consent is asked.
        idleUntil { dialog() != null }
        assertTrue(App.db.bookSourceDao().all.isNotEmpty())
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Drains the main looper so the click's handler has stored consent and queued the restart
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppSettings.isPrivacy())
        val restart = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeActvity1::class.java.name, restart.component?.className)
        launch(restart)
        // It peeks rather than pops, so nextStarted below still finds the preference screen in the
        // queue.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ReadingPreferencesActivity::class.java.name, nextStarted())
    }

    @Test
    fun consentDialogOpensThePolicyAndBackReturnsToIt() {
        val welcome = Robolectric.buildActivity(WelcomeActvity1::class.java).setup()
        idleUntil { dialog() != null }
        val consent = dialog()!!
        val message = consent.findViewById<TextView>(android.R.id.message)
        val text = message.text as Spanned
        // Exactly one clickable span must cover the 《隐私政策》 text, and single() fails if there are
        // none or several.
        text.getSpans(0, text.length, ClickableSpan::class.java)
            .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == "《隐私政策》" }.onClick(message)
        val page = Robolectric.buildActivity(WebTextUI::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Moves the welcome screen to the background the way opening the policy page would, so
        // that restart() below can bring it back.
        welcome.pause().stop()
        // Fetches the same policy content from the API the page uses, so the wait below can match
        // the loaded HTML against it.
        val policy = App.apiService.getCurrencyInfo("Secretcontract").toBlocking().first().Result.content
        val web = shadowOf(page.findViewById<WebView>(R.id.web_introduction))
        idleUntil { web.lastLoadDataWithBaseURL?.data?.contains(policy) == true }
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.txttile)!!.text.toString())
        page.onBackPressed()
        assertTrue(page.isFinishing)
        // The same dialog object must still be showing after the return, and consent must still be
        // unset, so viewing the policy neither dismisses nor accepts.
        welcome.restart().resume()
        assertTrue(consent === dialog())
        assertTrue(!AppSettings.isPrivacy())
    }

    @Test
    fun killSwitchToastsAndRetriesUntilServerIsBack() {
        // A stop code of 1 stands for maintenance. The test expects a toast, with no dialog and no
        // navigation.
        server.setStartOverride("StopServer.Code", 1)
        launch()
        idleUntil { ShadowToast.getTextOfLatestToast() == "服务器维护中，请稍后再试" }
        assertNull(dialog())
        assertNull(nextStarted())
        server.setStartOverride("StopServer.Code", 0)
        // Advances five seconds of main-looper time so a pending retry can run after the code
        // returns to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        idleUntil { dialog() != null }
    }

    @Test
    fun forcedUpdateStopsTheStart() {
        // A minimum version of 99 is taken to exceed the app's own, so the update dialog titled
        // with that number is expected, and nothing is started.
        server.setStartOverride("Update.LowVerCode", "99")
        launch()
        idleUntil { dialog() != null }
        assertEquals("发现新版本 99", shadowOf(dialog()).title)
        assertNull(nextStarted())
    }

    @Test
    fun preferencePickIsStoredAndLeadsToCategories() {
        val activity = Robolectric.buildActivity(ReadingPreferencesActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.sex_gail_iv)!!.performClick()
        // Clicking that image is expected to store preference 1, mark the preference screen as
        // shown and open category selection.
        assertEquals(1, AppSettings.getReadingPreference())
        assertTrue(AppSettings.isReadingPreferenceShown())
        assertEquals(SelectClassificationActivity::class.java.name, nextStarted())
    }

    @Test
    fun categoryPickNeedsThreeThenLeadsToBuilding() {
        val activity = Robolectric.buildActivity(SelectClassificationActivity::class.java).setup().get()
        val flow = activity.findViewById<KeywordsFlow>(R.id.keywordsFlow)!!
        // Waits until at least three CircleView chips exist, because the categories arrive
        // asynchronously.
        idleUntil { (0 until flow.childCount).count { flow.getChildAt(it) is CircleView } >= 3 }
        val words = (0 until flow.childCount).map { flow.getChildAt(it) }.filterIsInstance<CircleView>()
        words[0].performClick()
        words[1].performClick()
        activity.findViewById<View>(R.id.select_classify_tv)!!.performClick()
        // With only two picks, confirming shows the minimum-three toast and starts nothing.
        assertEquals("至少选择三个分类", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        words[2].performClick()
        activity.findViewById<View>(R.id.select_classify_tv)!!.performClick()
        assertEquals(LoadBuildingActivity::class.java.name, nextStarted())
        // The stored names are joined with underscores, so three picks split into exactly three
        // parts.
        assertEquals(3, AppSettings.getClassifyName().split("_").size)
        assertTrue(AppSettings.isClassify())
    }

    @Test
    fun changeBatchTurnsToTheFirstPageAfterTheLastFullOne() {
        val activity = Robolectric.buildActivity(SelectClassificationActivity::class.java).setup().get()
        val flow = activity.findViewById<KeywordsFlow>(R.id.keywordsFlow)!!
        // Waits for the first load so it cannot overwrite the 16 test categories set below.
        idleUntil { flow.childCount > 0 }
        activity.showClassifyList((1..16).mapTo(ArrayList()) { ClassifyBean("类$it", "c$it", "0", false) })
        activity.findViewById<View>(R.id.change_batch_tv)!!.performClick()
        activity.findViewById<View>(R.id.change_batch_tv)!!.performClick()
        // Paging past the end must not toast. After two batch changes the chips must include 类1
        // again, which means the paging wrapped to the first page.
        assertNull(ShadowToast.getTextOfLatestToast())
        val words = (0 until flow.childCount).map { flow.getChildAt(it) }.filterIsInstance<CircleView>()
        assertTrue(words.any { it.text.toString() == "类1" })
    }

    @Test
    fun buildingScreenOpensMainAfterItsDelay() {
        // Destroying the screen before its delay ends must cancel the pending start, so nothing
        // opens even after 2600 ms.
        Robolectric.buildActivity(LoadBuildingActivity::class.java).setup().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
        assertNull(nextStarted())
        Robolectric.buildActivity(LoadBuildingActivity::class.java).setup()
        // Right after setup nothing is started yet. Only after 2600 ms of looper time does
        // MainActivity open.
        assertNull(nextStarted())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600))
        assertEquals(MainActivity::class.java.name, nextStarted())
    }
}
