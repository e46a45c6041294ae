/*
 * Fetches one page of a book list and turns the network result into a success or error callback
 * for the screen.
 */
package io.legado.app.ui.main.booklist

import android.app.Application
import app.net.BaseNetView
import app.net.NetObserver
import app.net.RequestBinder
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.bean.BookListDetailRet
import io.legado.app.network.Response
import io.legado.app.utils.DebugLog

class BookListDetailViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Requests page pageIndex for the given id. The activity acts as both screen and network view,
     * and the subscriber has loading and toast display turned off.
     */
    fun loadBookList(yousuuId: String, pageIndex: Int, activity: BaseActivity, onListener: BookListCallback) {
        RequestBinder.bindUntilDestroy(
            App.apiService.getBookListDetail(yousuuId, pageIndex),
            BookListSubscriber(onListener, activity, activity, false, false), 0L)
    }

    private class BookListSubscriber(private val callback: BookListCallback, activity: BaseActivity, baseView: BaseNetView, showLoading: Boolean, showToast: Boolean) : NetObserver<BookListDetailRet>(baseView, showLoading, showToast) {
        override fun onNext(t: Response<BookListDetailRet>) {
            super.onNext(t)
            // Only status 200 counts as success; any other status passes its own message and code
            // to onError.
            if (t.Status == 200) {
                callback.onSuccess(t.Result)
            } else {
                callback.onError(t.ErrorMsg, t.Status)
            }
        }

        /**
         * Throwable failures are logged after the base handling and reach the callback as the
         * no-network message with code 404.
         */
        override fun onError(e: Throwable?) {
            super.onError(e)
            DebugLog.logDebug("hhh----" + e)
            callback.onError("没有网络，请检查你的网络设置", 404)
        }

    }

    /**
     * The screen's hooks: onSuccess receives the parsed result, and onError receives a message and
     * code from either the server or a failed request.
     */
    interface BookListCallback {

        fun onSuccess(result: BookListDetailRet)

        fun onError(msg: String, code: Int)
    }

}
