package io.legado.app.help.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * A background task whose result or error is handed to the callbacks set with onSuccess /
 * onError, on the main thread unless another context is given.
 */
class Coroutine<T>(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> T) {

    private var success: Pair<CoroutineContext?, suspend CoroutineScope.(T) -> Unit>? = null
    private var error: Pair<CoroutineContext?, suspend CoroutineScope.(Throwable) -> Unit>? = null

    val job = scope.launch(Dispatchers.Main) {
        try {
            val value = withContext(context) { block() }
            success?.let { (ctx, callback) -> if (ctx == null) callback(value) else withContext(ctx) { callback(value) } }
        } catch (e: Throwable) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            error?.let { (ctx, callback) -> if (ctx == null) callback(e) else withContext(ctx) { callback(e) } }
        }
    }

    fun onSuccess(context: CoroutineContext? = null, block: suspend CoroutineScope.(T) -> Unit): Coroutine<T> {
        success = context to block
        return this
    }

    fun onError(context: CoroutineContext? = null, block: suspend CoroutineScope.(Throwable) -> Unit): Coroutine<T> {
        error = context to block
        return this
    }
}
