/*
 * Base subscriber for Response-wrapped requests. It shows the loading indicator when constructed,
 * hides it in onNext, onError or onCompleted, and toasts network or server failures. Subclasses
 * that override onNext or onError must call super.
 */
package app.net

import androidx.annotation.CallSuper
import app.util.ui.toast.ToastUtils
import io.legado.app.network.Response
import rx.Observer

/**
 * 网络请求，onNext() / onError() / onCompleted() 都是在主线程进行的
 *
 * @param baseNetView
 *
 * @param showLoading          是否显示默认的加载对话框
 * @param showErrorMessage     当出现没有网络时候，是否显示提示信息
 */
abstract class NetObserver<T>(
        val baseNetView: BaseNetView,
        private val showLoading: Boolean = false,
        private val showErrorMessage: Boolean = true
) : Observer<Response<T>> {

    /**
     * Loading starts at construction, before any subscription, so only build the observer when its
     * request will actually be subscribed.
     */
    init {
        if (showLoading) {
            baseNetView.showLoading("")
        }
    }

    // onNext() / onError() / onCompleted() 都是在主线程进行的

    override fun onCompleted() {
        if (showLoading) {
            baseNetView.hideLoading()
        }
    }

    @CallSuper
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        if (showLoading) {
            baseNetView.hideLoading()
        }
        if (showErrorMessage) {
            ToastUtils.show("没有网络，请检查你的网络设置")
        }
    }


    @CallSuper
    override fun onNext(t: Response<T>) {
        // A response served from cache gets the no-network toast, yet still goes through the
        // status handling below.
        if (t.isCache) {
            ToastUtils.show("没有网络，请检查你的网络设置")
        }

        // Status 200 and 258 pass silently and 551 shows a fixed login message. Any other status
        // shows ErrorMsg when it is non-null and showErrorMessage is set.
        when (t.Status) {
            551 -> ToastUtils.show("登录验证失败")
            200, 258 -> {
            }
            else -> {
                val message = t.ErrorMsg
                if (message != null && showErrorMessage) {
                    ToastUtils.show(message)
                }
            }
        }

        if (showLoading) {
            baseNetView.hideLoading()
        }
    }

}
