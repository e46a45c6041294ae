/*
 * Observes the getRankingList response, turning a successful ClassificationDetailsBean into a
 * MultiItemEntity list with ads inserted and passing it to the listener. In each override,
 * NetObserver's onNext or onError runs first. The listener then gets exactly one onSuccess or
 * onError for each event.
 */
package io.legado.app.ui.main.stackroom

import app.net.BaseNetView
import app.net.NetObserver
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.network.Response
import io.legado.app.utils.DebugLog

class ClassificationObserver(
    val listener: LibraryClassificationViewModel.DataCallback,
    private val adList: List<TTNativeExpressAd>,
    activity: BaseActivity,
    baseView: BaseNetView,
    showLoading: Boolean,
    showError: Boolean
) :
    NetObserver<ClassificationDetailsBean>(baseView, showLoading, showError) {
    override fun onNext(t: Response<ClassificationDetailsBean>) {
        super.onNext(t)
        if (t.Status == 200) {
            val result = t.Result
            val dataList = arrayListOf<MultiItemEntity>()
            dataList.addAll(result.list)
            ExpressAdHelper.insertExpressAds(adList, dataList, 5)
            listener.onSuccess(dataList)
        } else {
            // A non-200 status forwards the server's ErrorMsg and Status unchanged.
            listener.onError(t.ErrorMsg, t.Status)
        }
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        // Logs the throwable before the listener is told. If e is null, the string template prints
        // null.
        DebugLog.logDebug("hhh----${e}")
        listener.onError("没有网络，请检查你的网络设置", 404)
    }
}
