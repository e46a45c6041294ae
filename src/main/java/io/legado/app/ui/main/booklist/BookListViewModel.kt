/*
 * Starts the book-list network requests for the booklist screens and reports back through listener
 * interfaces. loadClassifications fetches categories, and loadBookLists fetches one page of a
 * channel's lists. loadBookList first asks ExpressAdHelper for express ads and, whether that
 * succeeds or fails, goes on to requestClassificationDetails for the filtered list. Each request
 * is bound with RequestBinder, with the calling activity as its net view, and its result arrives
 * through an observer class that calls the listener.
 */
package io.legado.app.ui.main.booklist

import android.app.Application
import app.net.RequestBinder
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.AppConfigs
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.bean.BooksClassificationBean

class BookListViewModel(application: Application) :
    BaseViewModel(application) {
    /**
     * Called only on a status 200 response; there is no error callback, so a failed category load
     * never reaches the caller.
     */
    interface ClassifyListener {
        fun onClassified(classifyBean: BooksClassificationBean)       //分类
    }

    /**
     * onError receives the response's ErrorMsg, with its Status code as requestState.
     */
    interface BookListListener {
        fun onSuccess(topbook: ArrayList<MultiItemEntity>)

        fun onError(msg: String, requestState: Int)
    }

    fun loadClassifications(
        activity: BaseActivity,
        onClassifyListener: ClassifyListener
    ) {
        val booksClassObservable =
            App.apiService.getCategoryList()
        // The activity serves as the net view, with no loading dialog and no error toast.
        RequestBinder.bindUntilDestroy(
            booksClassObservable,
            BooksClassificationObserver(
                onClassifyListener,
                activity,
                activity,
                false,
                false
            ),
            0
        )
    }

    fun loadBookList(
        onListener: BookListListener, activity: BaseActivity,
        channel: String, status: String, audience: String, area: String, category: String,
        order: String, pageCount: Int
    ) {
        // The ad width and height come from the dp_360 and dp_275 dimensions in pixels, truncated
        // to Int; for example, 990.5 becomes 990.
        ExpressAdHelper.loadExpressAd(
            activity,
            AppConfigs.AdConfig.expressAdId,
            activity.resources.getDimension(R.dimen.dp_360).toInt(),
            activity.resources.getDimension(R.dimen.dp_275).toInt(),
            3,
            object :
                ExpressAdHelper.LoadCallback {
                override fun onLoaded(ads: MutableList<TTNativeExpressAd>) {
                    requestClassificationDetails(
                        onListener,
                        activity,
                        channel,
                        status,
                        audience,
                        area,
                        category,
                        order,
                        pageCount,
                        ads
                    )
                }

                // A failed ad load still requests the list, with an empty ad list, so the book
                // list does not depend on ads loading.
                override fun onFailed() {
                    requestClassificationDetails(
                        onListener,
                        activity,
                        channel,
                        status,
                        audience,
                        area,
                        category,
                        order,
                        pageCount,
                        ArrayList<TTNativeExpressAd>()
                    )
                }
            }
        )
    }

    /**
     * One page of a channel's book lists: the book-list search with no key word.
     */
    fun loadBookLists(
        onListener: SearchBookListViewModel.SearchListener, activity: BaseActivity,
        channelId: Int, page: Int
    ) {
        // The search result goes straight to the caller's SearchListener; no ads are loaded on
        // this path.
        RequestBinder.bindUntilDestroy(
            App.apiService.searchBookLists("", channelId, page),
            SearchBookListViewModel.SearchResultObserver(onListener, activity, activity, false, false),
            0
        )
    }

    private fun requestClassificationDetails(
        onListener: BookListListener, activity: BaseActivity,
        channel: String, status: String, audience: String, area: String, category: String,
        order: String, pageCount: Int,
        ads: MutableList<TTNativeExpressAd>?
    ) {
        // The filter strings and pageCount go to getBookList in the order received, so callers
        // must keep to this parameter order.
        val booksClassObservable = App.apiService.getBookList(
            channel, status, audience, area, category, order, pageCount
        )
        // Unlike the category request, this one toasts errors; it also shows no loading dialog.
        RequestBinder.bindUntilDestroy(
            booksClassObservable,
            ClassificationDetailsObserver(
                onListener, activity, activity, false, true
            ),
            0
        )
    }

}
