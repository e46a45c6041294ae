/*
 * Fetches the category list and the ranking cover data from the app's API service. Each method
 * ties its request to the given activity's lifecycle through RequestBinder and turns the response
 * into a DataCallback call. A status of 200 gives onSuccess with Result; any other status gives
 * onError with the server's message and status. A failed request gives a fixed no-network message
 * with code 404.
 */
package io.legado.app.ui.main.stackroom

import android.app.Application

import app.net.NetObserver
import app.net.RequestBinder

import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.RankingListCoverBean
import io.legado.app.network.Response
import io.legado.app.utils.DebugLog

class SchoolTabViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Loads the book categories (BooksClassificationBean) and reports the outcome through
     * onListener, the same way as loadRankingCovers.
     */
    fun loadCategories(onListener: LibraryClassificationViewModel.DataCallback, activity: BaseActivity) {
        RequestBinder.bindUntilDestroy(App.apiService.getCategoryList(), object : NetObserver<BooksClassificationBean>(activity, false, false) {
            override fun onNext(t: Response<BooksClassificationBean>) {
                super.onNext(t)
                // Only status 200 counts as success; any other status is passed on as an error,
                // even if a Result is present.
                if (t.Status == 200) {
                    onListener.onSuccess(t.Result)
                } else {
                    onListener.onError(t.ErrorMsg, t.Status)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // Any request failure is reported as code 404 with the same no-network message,
                // whatever the exception was.
                onListener.onError("没有网络，请检查你的网络设置", 404)
            }
        }, 0L)
    }

    /**
     * Follows the same flow as loadCategories, but for RankingListCoverBean; on failure it also
     * writes the exception to the debug log.
     */
    fun loadRankingCovers(onListener: LibraryClassificationViewModel.DataCallback, activity: BaseActivity) {
        RequestBinder.bindUntilDestroy(App.apiService.getRankingListCover(), object : NetObserver<RankingListCoverBean>(activity, false, false) {
            override fun onNext(t: Response<RankingListCoverBean>) {
                super.onNext(t)
                if (t.Status == 200) {
                    onListener.onSuccess(t.Result)
                } else {
                    onListener.onError(t.ErrorMsg, t.Status)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                DebugLog.logDebug("hhh----" + e)
                onListener.onError("没有网络，请检查你的网络设置", 404)
            }
        }, 0L)
    }
}
