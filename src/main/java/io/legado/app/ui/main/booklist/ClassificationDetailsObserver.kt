/*
 * Turns a book-list response into a success call or an error call on a BookListListener, after
 * NetObserver's own onNext handling.
 */
package io.legado.app.ui.main.booklist

import app.net.BaseNetView
import app.net.NetObserver
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.legado.app.base.BaseActivity
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.network.Response

class ClassificationDetailsObserver(private val listener: BookListViewModel.BookListListener,  activity: BaseActivity,
                                    netView: BaseNetView,
                                    showLoading: Boolean,
                                    showErrorMessage: Boolean
) :
    NetObserver<ClassificationDetailsBean>(netView, showLoading, showErrorMessage) {

    override fun onNext(t: Response<ClassificationDetailsBean>) {
        super.onNext(t)
        if (t.Status == 200) {
            val bean = t.Result
            // bean.list is copied into a new ArrayList so that it fits the listener's
            // ArrayList<MultiItemEntity> parameter.
            val list = ArrayList<MultiItemEntity>()
            list.addAll(bean.list)
            listener.onSuccess(list)
        } else {
            // Any non-200 status becomes onError with the server message and the status code.
            listener.onError(t.ErrorMsg, t.Status)
        }

    }

}
