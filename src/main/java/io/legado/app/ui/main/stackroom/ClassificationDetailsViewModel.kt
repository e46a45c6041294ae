/*
 * Loads a page of classification or ranking data for a BaseActivity, first fetching express ads so
 * they can be mixed into the list. Each public entry point calls loadAds, and only its
 * continuation fires one of three apiService requests. The request therefore starts only after the
 * ad load has finished, whether or not it succeeded. Each request is subscribed with an observer
 * that merges the ads into the results and reports to the caller's DataCallback.
 */
package io.legado.app.ui.main.stackroom

import android.app.Application
import app.net.rx.subscribeRequest
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.AppConfigs

class ClassificationDetailsViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Always takes the getLeaderboardList path, and the string filters are forwarded unchanged, in
     * the same order, once ads have loaded.
     */
    fun loadWithAds(
        onListener: LibraryClassificationViewModel.DataCallback,
        activity: BaseActivity,
        status: String,
        nums: String,
        updatetime: String,
        sort: String,
        cateid: String,
        page: String,
    ) {
        loadAds(activity) { favAds ->
            requestClassification(
                onListener, activity, status, nums, updatetime, sort, cateid, page, favAds
            )
        }
    }

    /**
     * mode=1 走 getRankingList；mode=2 走 getRankingRecommend。
     */
    fun loadByType(
        onListener: LibraryClassificationViewModel.DataCallback,
        activity: BaseActivity,
        type: String,
        channelId: String,
        page: String,
        mode: Int = 1,
        status: String = "",
        updatetime: String = "",
        audience: String = "",
        area: String = "",
        category: String = "",
        order: String = ""
    ) {
        // The request runs inside the ad continuation, so the ads used are the ones loaded for
        // this call. A mode other than 1 or 2 matches no branch: ads still load, but no request is
        // sent and onListener is never called.
        loadAds(activity) { ads ->
            when (mode) {
                // Arguments map by position, so type becomes isvip and channelId becomes gender
                // for getRankingList. The filter parameters are ignored in this mode.
                1 -> requestBasic(onListener, activity, type, channelId, page, ads)
                // Arguments map by position, so audience lands in colorstatus, area in tname,
                // category in cateid and order in sort.
                2 -> requestFull(
                    onListener, activity, type, channelId, status, updatetime,
                    audience, area, category, order, page, ads
                )
            }
        }
    }

    /** 统一广告加载：成功回传广告，失败回传空列表让调用方降级无广告继续 */
    private fun loadAds(
        activity: BaseActivity,
        continuation: (List<TTNativeExpressAd>) -> Unit,
    ) {
        // getDimension returns a float pixel size for the current device, and toInt truncates it,
        // so 472.5 px becomes 472.
        val width = activity.resources.getDimension(R.dimen.dp_360).toInt()
        val height = activity.resources.getDimension(R.dimen.dp_122).toInt()
        ExpressAdHelper.loadExpressAd(
            activity,
            AppConfigs.AD_EXPRESS_ID_1.getAdId(),
            width,
            height,
            3,
            object : ExpressAdHelper.LoadCallback {
                override fun onLoaded(ads: List<TTNativeExpressAd>) {
                    continuation(ads)
                }

                override fun onFailed() {
                    continuation(ArrayList())
                }
            },
        )
    }

    private fun requestBasic(
        callback: LibraryClassificationViewModel.DataCallback,
        activity: BaseActivity,
        isvip: String,
        gender: String,
        page: String,
        adList: List<TTNativeExpressAd>,
    ) {
        // activity is passed both as the activity and as the BaseNetView, so BaseActivity must
        // implement BaseNetView. The two false flags are showLoading and showError, so this path
        // shows neither.
        App.apiService.getRankingList(isvip, gender, page)
            .subscribeRequest(
                ClassificationObserver(
                    callback,
                    adList,
                    activity,
                    activity,
                    false,
                    false,
                ),
                0L,
            )
    }
    private fun requestClassification(
        callback: LibraryClassificationViewModel.DataCallback,
        activity: BaseActivity,
        status: String,
        nums: String,
        updatetime: String,
        sort: String,
        cateid: String,
        page: String,
        adList: List<TTNativeExpressAd>,
    ) {
        // DefaultClassificationObserver takes no showLoading or showError flags and leaves them to
        // NetObserver's defaults, unlike the other two request paths.
        App.apiService.getLeaderboardList(status, nums, updatetime, sort, cateid, page)
            .subscribeRequest(
                DefaultClassificationObserver(
                    callback, adList, activity, activity
                ),
                0L,
            )
    }
    private fun requestFull(
        callback: LibraryClassificationViewModel.DataCallback,
        activity: BaseActivity,
        isvip: String,
        gender: String,
        status: String,
        updatetime: String,
        colorstatus: String,
        tname: String,
        cateid: String,
        sort: String,
        page: String,
        adList: List<TTNativeExpressAd>,
    ) {
        App.apiService.getCommendBookData(isvip, gender, status, updatetime, colorstatus, tname, cateid, sort, page)
            .subscribeRequest(
                ClassificationFlagsObserver(
                    callback,
                    adList,
                    activity,
                    activity,
                    false,
                    false,
                ),
                0L,
            )
    }
}
