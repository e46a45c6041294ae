/*
 * Passes a category response to a ClassifyListener after NetObserver has done its own handling.
 */
package io.legado.app.ui.main.booklist

import app.net.BaseNetView
import app.net.NetObserver
import io.legado.app.base.BaseActivity
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.network.Response

class BooksClassificationObserver(private val listener: BookListViewModel.ClassifyListener, activity: BaseActivity,
                                  netView: BaseNetView,
                                  showLoading: Boolean,
                                  showErrorMessage: Boolean) :
    NetObserver<BooksClassificationBean>(netView, showLoading, showErrorMessage) {

    override fun onNext(t: Response<BooksClassificationBean>) {
        super.onNext(t)
        // Only a 200 status reaches the listener; any other status is dropped here with no
        // callback.
        if (t.Status == 200) {
            val bean = t.Result
            listener.onClassified(bean)
        }

    }

}
