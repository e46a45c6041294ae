package io.legado.app.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.util.ui.toast.ToastUtils
import io.legado.app.help.coroutine.Coroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * View model base: execute runs a block off the main thread and hands its outcome back.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application),
    CoroutineScope by MainScope() {

    fun <T> execute(
        scope: CoroutineScope = this,
        context: CoroutineContext = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T
    ): Coroutine<T> = Coroutine(scope, context, block)

    /** Runs [block] off the main thread. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = execute(block = block).job

    fun toast(message: Int) = ToastUtils.show(getApplication<Application>().getString(message))

    fun toast(message: String?) = ToastUtils.show(message)

    override fun onCleared() {
        super.onCleared()
        cancel()
    }
}
