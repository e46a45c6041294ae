/*
 * Robolectric tests of the ad code against the stub back end, which is reset before each test. The
 * tests cover the own banner on the bookshelf and its link, and the fall back to an SDK slot when
 * the own banner is outside its time window. They also cover load throttling, the reward video's
 * mapping of SDK events onto the app's listener, and the frequency rules. An SDK request is
 * detected from log lines under the SDK's log tag.
 */
package io.legado.app.ad

import android.app.Activity
import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.FilledAdNative
import com.google.gson.JsonObject
import com.qqxx.calculator.cartoon.R
import com.youth.banner.Banner
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.ad.check.AdFrequencyController
import io.legado.app.ad.express.RewardVideoAdManager
import io.legado.app.bean.AdInfoRet
import io.legado.app.idleUntil
import io.legado.app.ui.AppWebActivity
import io.legado.app.ui.main.MainActivity
import org.junit.Assert.assertEquals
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
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdTest {
    private val server = TestServer.server
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() = server.reset()

    private fun shelfAd(main: MainActivity) = main.findViewById<AdBannerLayout>(R.id.ad_book_shelf_top)!!

    private fun banner(ad: AdBannerLayout) = (0 until ad.childCount).map { ad.getChildAt(it) }.filterIsInstance<Banner<*, *>>()

    /**
     * A request counts as made when any log line under that tag ends with the code id.
     */
    private fun sdkAsked(codeId: String) = ShadowLog.getLogsForTag("TTAdNative").any { it.msg.endsWith("code id $codeId") }

    private fun item(img: String?, platform: String?, id: String?, start: Long, end: Long) = AdInfoRet.BannerAdItem().apply {
        imgUrl = img; apiPlatform = platform; apiPlatformId = id; startTime = start; endTime = end
    }

    @Test
    fun ownBannerShowsOnShelfAndItsClickOpensTheLink() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ad = shelfAd(main)
        idleUntil { banner(ad).isNotEmpty() }
        // The banner's pages are the first child of its ViewPager2, a RecyclerView.
        val pages = banner(ad).single().viewPager2.getChildAt(0) as RecyclerView
        idleUntil { pages.childCount > 0 }
        pages.getChildAt(0).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(AppWebActivity::class.java.name, open.component?.className)
        assertTrue(open.getStringExtra("url")!!.endsWith("/page/Event"))
    }

    @Test
    fun outOfTimeBannerFallsToSdkSlotWhosNoFillKeepsPlaceholderAndLoadsAreThrottled() {
        val own = server.adList("BannerS")[0].asJsonObject
        // An EndTime of 1 puts the own banner's window in the past, so the added slot with
        // platform id 945 is asked for instead.
        own.addProperty("EndTime", 1)
        server.adList("BannerS").add(JsonObject().apply {
            addProperty("ApiPlatform", "chuanshanjia"); addProperty("ApiPlatformId", "945"); addProperty("ShowType", "express")
        })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ad = shelfAd(main)
        idleUntil { sdkAsked("945") }
        shadowOf(Looper.getMainLooper()).idle()
        // That slot got no fill, so the layout still holds only its placeholder image.
        assertEquals(1, ad.childCount)
        assertTrue(ad.getChildAt(0) is ImageView)

        own.addProperty("EndTime", 4102444800)
        // The own banner is active again, but this reload comes too soon after the first and shows
        // no banner within half a second.
        ad.loadAd(main, "BannerS")
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(banner(ad).isEmpty())
        Thread.sleep(600)
        // About 1.1 s after the throttled call, a one-second interval has passed, so this load
        // shows the banner in place of the placeholder, leaving one child.
        ad.loadAd(main, "BannerS", intervalSec = 1)
        idleUntil { banner(ad).isNotEmpty() }
        assertEquals(1, ad.childCount)
    }

    @Test
    fun rewardVideoReportsEachEventAsItself() {
        val events = ArrayList<String>()
        val manager = RewardVideoAdManager(Robolectric.buildActivity(Activity::class.java).setup().get())
        // A dynamic proxy records the name of each listener method called, in call order.
        manager.setCallback(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdEventListener::class.java)) { _, method, _ ->
            events += method.name; null } as AdEventListener)
        val native = FilledAdNative()
        // Swaps the private adNative field for the fake by reflection, so the load fills at once
        // and exposes the interaction listener.
        RewardVideoAdManager::class.java.getDeclaredField("adNative").apply { isAccessible = true }.set(manager, native)
        manager.loadRewardVideo("SplashVideo")
        native.events.run { onAdShow(); onAdVideoBarClick(); onVideoComplete(); onAdClose(); onVideoError() }
        // Each SDK event maps to its own call: show to shown, bar click to clicked, video complete
        // to reward, close to closed, and error to error.
        assertEquals(listOf("onAdShown", "onAdClicked", "onAdReward", "onAdClosed", "onAdError"), events)
    }

    @Test
    fun frequencyRulesCountPerKeyFindActiveOwnAdsAndTakePlatformSlotsInTurn() {
        // Counts are kept per key: a goes 1 then 2, b starts at 1, and clearHistory resets them
        // all.
        assertEquals(listOf(1, 2, 1), listOf("a", "a", "b").map { AdFrequencyController.incrementShowCount(it) })
        AdFrequencyController.clearHistory()
        assertEquals(1, AdFrequencyController.incrementShowCount("a"))

        val active = item("img", null, null, 100, 200)
        val list = listOf(item("img", null, null, 201, 300), item(null, null, null, 100, 200), active)
        // At time 150 only the item that has an image and a 100 to 200 window qualifies; at 99
        // none does, giving null.
        assertEquals(listOf(active), AdFrequencyController.findActiveBanner(list, 150))
        assertNull(AdFrequencyController.findActiveBanner(list, 99))

        val slots = listOf(item(null, "chuanshanjia", "1", 0, 0), active, item(null, "tenxun", "2", 0, 0))
        // Items with a platform take turns while the own item is passed over, giving slot 1, then
        // 2, then 1 again.
        assertEquals(listOf("1", "2", "1"), (1..3).map { AdFrequencyController.pickBannerAd("BannerS", slots).apiPlatformId })
    }
}
