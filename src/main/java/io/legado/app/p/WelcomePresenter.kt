/*
 * Drives the welcome screen's startup. It fetches the start configuration, stores its values in
 * settings, and then shows a stop notice, forces an update or opens the main screen. When the
 * reply carries a source version, the book sources are rebuilt first: a newer version fetches the
 * remote list, otherwise the saved JSON is imported, and either path falls back to the bundled
 * asset file. showAd and serverTime are set while the config reply is handled, and the
 * asynchronous import callbacks read them later to open the main screen. loadStartConfig is the
 * entry point, and ConfigRequestCallback also calls back into the import methods.
 */
package io.legado.app.p

import android.app.Application
import android.text.TextUtils
import app.net.NetObserver
import app.net.RequestBinder
import app.util.ui.toast.ToastUtils
import cn.jpush.android.api.JPushInterface
import io.legado.app.App
import io.legado.app.AppDirs
import io.legado.app.AppConfigs
import io.legado.app.ad.check.AdFrequencyController
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.bean.AdInfoRet
import io.legado.app.bean.StartRet
import io.legado.app.data.entities.BookSource
import io.legado.app.help.storage.OldRule
import io.legado.app.help.storage.Restore
import io.legado.app.network.Response
import io.legado.app.utils.DebugLog
import io.legado.app.utils.ScreenTools
import io.legado.app.utils.TimeUtils
import io.legado.app.utils.UpdateDialog
import io.legado.app.utils.AppSettings
import java.util.Date

class WelcomePresenter(
    private val view: WelcomeView,
    private val mActivity: BaseActivity,
    application: Application
) : BaseViewModel(application) {
    /**
     * Set from the start reply and passed to startMain on every path in this class that opens the
     * main screen.
     */
    private var showAd: Boolean = false
    /**
     * Server time in seconds from the start reply; it stays 0 until a 200 reply is handled.
     */
    private var serverTime: Long = 0

    fun updateTags() {
        // A reading preference of 0 maps to STAGE11; any other value, such as 1, maps to STAGE12.
        val tag = if (AppSettings.getReadingPreference() == 0) "STAGE11" else "STAGE12"
        JPushInterface.setTags(mActivity, 0, setOf(tag))

    }

    fun loadStartConfig() {
        RequestBinder.bindUntilDestroy(App.apiService.getStartInfo(
                ScreenTools.instance(App.INSTANCE).screenWidth.toString(),
                ScreenTools.instance(App.INSTANCE).screenHeight.toString()), object : NetObserver<StartRet>(mActivity, false) {
            override fun onNext(t: Response<StartRet>) {
                super.onNext(t)
                if (t.Status == 200) {
                    val stopServer = t.Result.stopServer
                    // Any nonzero code means the server is stopped: its message is shown,
                    // startError(true) is raised, and none of the settings below are written.
                    if (stopServer.code != 0) {
                        ToastUtils.show(stopServer.msg)
                        view.startError(true)
                        return
                    }
                    t.Result.document.run {
                        // Empty values leave the previously stored calendar text in place.
                        if (!TextUtils.isEmpty(calendarTitle)) {
                            AppSettings.setCalendarTitle(calendarTitle)
                        }
                        if (!TextUtils.isEmpty(calendarContent)) {
                            AppSettings.setCalendarDesc(calendarContent)
                        }
                    }
                    t.Result.otherConfig.run {
                        // Only positive values are stored, multiplied by 60, so an adSleepTime of
                        // 5 is saved as 300; 0 or less keeps the old setting.
                        if (adSleepTime.toInt() > 0) {
                            AppConfigs.setAdSleepTime(adSleepTime.toInt() * 60)
                        }
                    }
                    t.Result.adParameter.run {
                        // Same scaling as above, so an interval of 2 is saved as 120.
                        if (interstitialInterval > 0) {
                            AppConfigs.setInterstitialInterval(interstitialInterval * 60)
                        }
                    }
                    if (!TextUtils.isEmpty(t.Result.taoPassword)) {
                        AppDirs.setTaoPassword(t.Result.taoPassword)
                    }

                    if (!TextUtils.isEmpty(t.Result.deviceId)) {
                        AppSettings.setDeviceId(t.Result.deviceId)
                    }
                    if (null != t.Result.adParameter) {
                        AppSettings.setAdParameter(t.Result.adParameter)
                    }

                    //配置读书广告平台
                    if (null != t.Result.bookList) {
                        // Only the first entry's platform id is used; an empty or missing list
                        // leaves the setting unchanged.
                        if (t.Result.bookList.size > 0) {
                            AppConfigs.setBookAdPlatform(t.Result.bookList[0].apiPlatformId)
                        }
                    }
                    //配置书架广告平台
                    if (null != t.Result.stackList) {
                        if (t.Result.stackList.size > 0) {
                            AppConfigs.setStackAdPlatform(t.Result.stackList[0].apiPlatformId)
                        }
                    }
                    t.Result.update.run {
                        // Version and share info are stored before the force-update check, so they
                        // persist even when the update dialog stops startup.
                        AppSettings.setNewVersion(verCode)
                        AppSettings.setShareInfo(t.Result.weiXin)

                        if (UpdateDialog.needsForceUpdate(lowVerCode)) {
                            view.showForceUpdate(lowVerCode, lowMsg, downUrl)
                            // Returning here skips the ad setup, the last-start record, the tag
                            // update and opening the main screen.
                            return
                        }
                    }
                    var ads: MutableList<AdInfoRet.BannerAdItem>? = null
                    if (null != t.Result.appScreen) {
                        if (t.Result.appScreen.size > 0) {
                            // A non-empty screen ad list is stored and filtered against the server
                            // time; an empty or missing list clears the stored entry.
                            AppSettings.setScreenAdInfo(t.Result.appScreen)
                            ads = AdFrequencyController.findActiveBanner(t.Result.appScreen, t.ServerTime)
                        } else {
                            AppSettings.setScreenAdInfo(null)
                        }
                    } else {
                        AppSettings.setScreenAdInfo(null)
                    }
                    // a new day since the last start resets the ad history
                    if (TimeUtils.daysBetween(Date(t.ServerTime * 1000), Date(AppSettings.getLastStartTime() * 1000)) != 0
                            && AppSettings.getLastStartTime() != 0L
                    ) {
                        // Both times are in seconds and are scaled to milliseconds for Date; a
                        // stored last start of 0 means none was recorded, so the history is kept.
                        AdFrequencyController.clearHistory()
                    }
                    // Written after the comparison, so the next start measures against this one.
                    AppSettings.setLastStartTime(t.ServerTime)
                    // True whenever findActiveBanner returned a list, even an empty one; false
                    // when screen ads were absent or empty.
                    showAd = null != ads
                    serverTime = t.ServerTime
                    // A non-empty cartoonTime rebuilds the book sources before the main screen
                    // opens; otherwise the main screen opens right away.
                    if (!TextUtils.isEmpty(t.Result.cartoonTime)) {
                        checkSourceVersion(t.Result.cartoonTime)
                    } else {
                        view.startMain(showAd, serverTime)
                    }
                    //标签推送
                    updateTags()
                } else {
                    // A non-200 status shows the default error, as a network failure does below.
                    view.startError()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                view.startError()
            }
        })
    }

    /**
     * Expects a top-level JSON array. All sources are deleted before parsing, so a parse failure
     * leaves the table empty and calls onFailure with the error message. Entries that cannot be
     * converted are dropped. Success opens the main screen instead of calling onFailure.
     */
    internal fun importSources(body: String, onFailure: (String) -> Unit) {
        execute {
            App.db.bookSourceDao().deleteAll()
            val bookSources = arrayListOf<BookSource>()
            val json = Restore.jsonPath.parse(body)
            val items: List<Map<String, Any>> = json.read("$")
            items.forEach { item ->
                val bookSource = OldRule.jsonToBookSource(Restore.jsonPath.parse(item).jsonString())
                bookSource?.let {
                    bookSources.add(it)
                }
            }
            // All converted sources are inserted in one call after the loop, so an array whose
            // items all fail to convert leaves the table empty yet still counts as success.
            App.db.bookSourceDao().insert(*bookSources.toTypedArray())
        }.onError {
            // A null message is passed on as an empty string.
            onFailure(it.localizedMessage ?: "")
        }.onSuccess {
            view.startMain(showAd, serverTime)
        }
    }

    internal fun importAssetSource() {
        // Reads the bundled comicSource.json fully, and use closes the stream.
        val json = mActivity.assets.open("comicSource.json").use { it.readBytes() }
        // If the bundled sources also fail to import, the main screen still opens.
        importSources(String(json, Charsets.UTF_8)) { view.startMain(showAd, serverTime) }
    }

    private fun checkSourceVersion(cartoonTime: String) {
        // Both values must parse as longs. A remote version of 1700 against a stored 1600 gives
        // 100 and starts a download, while an equal or older one uses the saved JSON.
        if (cartoonTime.toLong() - AppSettings.getNovelsTime().toLong() > 0) {
            // Saved before the request is made, so a failed fetch leaves this version recorded and
            // the next start imports the saved JSON instead.
            AppSettings.setNovelsTime(cartoonTime)
            RequestBinder.bindUntilDestroy(
                App.apiService.getCartoonList()
                , ConfigRequestCallback(this, mActivity, false, false), 0L)
        } else {
            //加载本地json格式书源
            DebugLog.logInfo("本地json书源")
            // Imports the JSON saved by ConfigRequestCallback, and if that import fails, the
            // bundled asset is imported.
            importSources(AppSettings.getNovelsJson()) {
                importAssetSource()
            }
        }
    }


    /**
     * Callbacks to the welcome screen: startError takes true only for a server stop notice, and
     * startMain receives the ad flag and the server time.
     */
    interface WelcomeView {
        fun startError(error: Boolean = false)
        fun startMain(showAd: Boolean, serverTime: Long)
        fun showForceUpdate(verCode: String, msg: String, downUrl: String)
    }
}
