/*
 * Serves the search screen: a network search whose reply SearchResultObserver turns into
 * SearchListener callbacks, plus coroutine-launched writes to searchBookwordDao. The history
 * methods return before the database changes. The activity sees their effect through its history
 * LiveData observer.
 */
package io.legado.app.ui.main.booklist

import android.app.Application
import app.net.BaseNetView
import app.net.NetObserver
import app.net.RequestBinder
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.bean.BookListRet
import io.legado.app.data.entities.SearchBookword
import io.legado.app.network.Response
import kotlinx.coroutines.launch
import java.util.ArrayList

class SearchBookListViewModel(application: Application) :
    BaseViewModel(application) {
    /**
     * The activity is passed both as activity and as base view, with showLoading and notifyError
     * false. The screen's own progress bar and empty view report state instead.
     */
    fun searchBooks(listener: SearchListener, activity: BaseActivity, keyWords: String,channelId:Int, pageIndex: Int) {
        RequestBinder.bindUntilDestroy(
            App.apiService.searchBookLists(keyWords,channelId, pageIndex),
            SearchResultObserver(listener,activity, activity, false, false),
            0L
        )
    }

    fun onKeySelected(key: String) {
    }

    fun clearHistory() {
        launch {
            val searchBookWordDao =
                App.db.searchBookwordDao()
            // Removes every stored word; the activity's history observer then receives an empty
            // list and hides the headers.
            searchBookWordDao.deleteAll()
        }
    }

    /**
     * Runs asynchronously. A known key has its usage raised by one and moves up as the newest; a
     * new key is stored with usage 1.
     */
    fun saveSearchKey(key: String) {
        launch {
            val searchBookWordDao =
                App.db.searchBookwordDao()
            val word: SearchBookword? = searchBookWordDao.get(key)
            word?.let {
                it.usage = it.usage+1
                // The new timestamp makes LastUseTimeComparator place this word first.
                it.lastUseTime = System.currentTimeMillis()
                App.db.searchBookwordDao().update(it)
            }?:run {
                App.db.searchBookwordDao().insert(
                    SearchBookword(
                        key, 1
                    )
                )
            }
        }
    }

    /**
     * Turns one network response into exactly one SearchListener callback.
     */
    class SearchResultObserver(
        private val searchListener: SearchListener,
        activity: BaseActivity,
        baseView: BaseNetView,
        showLoading: Boolean,
        notifyError: Boolean
    ) : NetObserver<BookListRet>(baseView, showLoading, notifyError) {
        override fun onNext(t: Response<BookListRet>) {
            super.onNext(t)
            // Success depends on the body's Status of 200. Any other value passes ErrorMsg and
            // Status on; for example, 201 makes the activity show its empty view.
            if (t.Status == 200) {
                val list = t.Result

                val dataList: MutableList<MultiItemEntity?> = ArrayList<MultiItemEntity?>()
                // Copies the result entries into a fresh ArrayList before handing them to the
                // listener.
                dataList.addAll(
                    list.list
                )
                searchListener.onSuccess(dataList as ArrayList<MultiItemEntity>)
            } else {
                searchListener.onError(t.ErrorMsg,t.Status)
            }
        }

        override fun onError(e:Throwable?) {
            super.onError(e)
            // Transport failures are reported with a fixed message and code 404, which the
            // activity treats like any non-201 error.
            searchListener.onError("没有网络，请检查你的网络设置",404)
        }

    }

    /**
     * Implemented by the activity to receive either the result list or an error message with its
     * code.
     */
    interface SearchListener {
        fun onSuccess(list: ArrayList<MultiItemEntity>)
        fun onError(msg: String,code:Int)
    }
}
