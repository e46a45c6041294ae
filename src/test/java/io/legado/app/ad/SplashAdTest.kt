/*
 * Robolectric tests of the welcome screen's splash ads. Each test starts from a reset stub server,
 * granted permissions, and settings that mark privacy, reading preference and category as already
 * set. The tests cover the own splash with its countdown and link, and skipping the countdown.
 * They also cover the SDK splash when the own item is out of date, and the splash video once the
 * show count and roll allow it. Time advances by idling the main looper for set spans.
 */
package io.legado.app.ad

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import io.legado.app.App
import io.legado.app.R
import io.legado.app.TestServer
import io.legado.app.grantStartPermissions
import io.legado.app.ad.check.AdFrequencyController
import io.legado.app.idleUntil
import io.legado.app.ui.AppWebActivity
import io.legado.app.ui.main.MainActivity
import io.legado.app.ui.welcome.WelcomeActvity1
import io.legado.app.utils.AppSettings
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
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        server.reset()
        grantStartPermissions()
        AppSettings.setPrivacy(true)
        AppSettings.setReadingPreferenceShown(true)
        AppSettings.setClassify(true)
    }

    private fun launch() = Robolectric.buildActivity(WelcomeActvity1::class.java).setup().get()

    private fun countDown(splash: WelcomeActvity1) = splash.findViewById<TextView>(R.id.tv_ad_count_down)!!

    private fun mainStarted() = shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name

    private fun sdkAsked(codeId: String) = ShadowLog.getLogsForTag("TTAdNative").any { it.msg.endsWith("code id $codeId") }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun activeAppScreenShowsOwnSplashCountingDownToMain() {
        server.setStartOverride("AppScreen", server.adList("AppScreen"))
        val splash = launch()
        idleUntil { countDown(splash).visibility == View.VISIBLE }
        // The countdown label starts at 3.
        assertEquals("跳过 3", countDown(splash).text.toString())
        // Clicking the ad opens its link in the in-app web page while the countdown keeps running.
        splash.findViewById<View>(R.id.iv_normal)!!.performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(AppWebActivity::class.java.name, open.component?.className)
        assertTrue(open.getStringExtra("url")!!.endsWith("/page/Event"))
        // After 1 s the label reads 2; at 2.9 s nothing has been started, and by 3.2 s
        // MainActivity has been started, without any splash video request.
        idleFor(1000)
        assertEquals("跳过 2", countDown(splash).text.toString())
        idleFor(1900)
        assertNull(shadowOf(app).peekNextStartedActivity())
        idleFor(300)
        assertTrue(mainStarted())
        assertFalse(sdkAsked("SplashVideo"))
    }

    @Test
    fun skippingTheCountdownLeavesAtOnce() {
        server.setStartOverride("AppScreen", server.adList("AppScreen"))
        val splash = launch()
        idleUntil { countDown(splash).visibility == View.VISIBLE }
        countDown(splash).performClick()
        assertTrue(mainStarted())
    }

    @Test
    fun inactiveAppScreenAsksTheSdkSplashAndGoesOnWithoutFill() {
        val item = server.adList("AppScreen")[0].asJsonObject.deepCopy()
        // An EndTime of 1 makes the own item inactive, and its platform id 887 becomes the code
        // the SDK splash is asked for.
        item.addProperty("EndTime", 1)
        item.addProperty("ApiPlatformId", "887")
        server.setStartOverride("AppScreen", JsonArray().apply { add(item) })
        val splash = launch()
        idleUntil { sdkAsked("887") }
        // With no fill, the flow goes on to MainActivity and the countdown stays hidden.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(mainStarted())
        assertEquals(View.GONE, countDown(splash).visibility)
    }

    @Test
    fun splashVideoComesOnceShowCountReachesNAndRollIsUnderM() {
        server.setStartOverride("AppScreen", server.adList("AppScreen"))
        server.setStartOverride("AdParameter.AutoVideoN", 3)
        server.setStartOverride("AdParameter.AutoVideoM", 100)
        // The count starts at 1 here, so the first launch stays below N = 3 and shows the own
        // splash; the second reaches N and, with M = 100, asks for the video.
        AdFrequencyController.incrementShowCount("SplashVideo")
        val first = launch()
        idleUntil { countDown(first).visibility == View.VISIBLE }
        assertFalse(sdkAsked("SplashVideo"))

        val second = launch()
        idleUntil { sdkAsked("SplashVideo") }
        shadowOf(Looper.getMainLooper()).idle()
        // The video takes the splash's place, so the countdown stays hidden and MainActivity is
        // started.
        assertEquals(View.GONE, countDown(second).visibility)
        assertTrue(mainStarted())
    }
}
