/*
 * Declares the callback contract that loaders report through: one success result, or an error
 * message with its code.
 */
package io.legado.app.ui.main.stackroom

import android.app.Application
import io.legado.app.base.BaseViewModel

class LibraryClassificationViewModel(application: Application) : BaseViewModel(application) {
    interface DataCallback {
        //数据返回
        fun onSuccess(result: Any)

        //出现错误
        fun onError(msg: String, errorCode: Int)
    }
}
