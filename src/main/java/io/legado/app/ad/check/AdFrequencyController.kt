package io.legado.app.ad.check

import com.google.gson.Gson
import io.legado.app.ad.counter.AdCounterStore
import io.legado.app.bean.AdInfoRet
import io.legado.app.utils.PrefsHelper

/**
 * Which ad to show: the own banners active at the server's time, or a platform slot taken in
 * turn. Show counts are kept in the preferences until clearHistory (the start clears them when
 * the day changes).
 */
object AdFrequencyController {

    private const val KEY_COUNTS = "adShowCounts"

    /** The own ads (those with a picture) active at serverTime (epoch seconds); null when none. */
    fun findActiveBanner(list: List<AdInfoRet.BannerAdItem>?, serverTime: Long): ArrayList<AdInfoRet.BannerAdItem>? =
        list?.filterTo(ArrayList()) { !it.imgUrl.isNullOrEmpty() && serverTime in it.startTime..it.endTime }
            ?.takeIf { it.isNotEmpty() }

    /** The platform ads of the slot localAdId in turn, one more each call; any ad when none is a platform one. */
    fun pickBannerAd(localAdId: String, list: List<AdInfoRet.BannerAdItem>): AdInfoRet.BannerAdItem {
        val platformAds = list.filter { !it.apiPlatform.isNullOrEmpty() }.ifEmpty { list }
        return platformAds[(incrementShowCount(localAdId) - 1) % platformAds.size]
    }

    /** Counts one more showing of key and returns the count since the history was last cleared. */
    @Synchronized
    fun incrementShowCount(key: String): Int {
        val store = Gson().fromJson(PrefsHelper.getInstance().getString(KEY_COUNTS), AdCounterStore::class.java)
            ?: AdCounterStore()
        val count = (store.counters[key] ?: 0) + 1
        store.counters[key] = count
        PrefsHelper.getInstance().putString(KEY_COUNTS, Gson().toJson(store))
        return count
    }

    @Synchronized
    fun clearHistory() = PrefsHelper.getInstance().putString(KEY_COUNTS, "")
}
