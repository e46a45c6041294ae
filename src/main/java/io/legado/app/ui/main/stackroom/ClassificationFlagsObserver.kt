/*
 * Turns a ClassificationDetailsBean response from getCommendBookData into list items with ads
 * mixed in, then reports to a DataCallback. After NetObserver's own handling, a Status of 200
 * leads to onSuccess, while any other status or a thrown error leads to onError. Loading and error
 * display follow the caller's flags.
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

class ClassificationFlagsObserver(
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
            // A fresh mutable list of MultiItemEntity lets ads be inserted beside the book entries
            // copied from result.list.
            val dataList = arrayListOf<MultiItemEntity>()
            dataList.addAll(result.list)
            ExpressAdHelper.insertExpressAds(adList, dataList, 5)
            listener.onSuccess(dataList)
        } else {
            listener.onError(t.ErrorMsg, t.Status)
        }
    }

    override fun onError(e: Throwable?) {
        super.onError(e)
        // The message and the code 404 are fixed for every throwable, whatever e holds.
        listener.onError("没有网络，请检查你的网络设置", 404)
    }
}
