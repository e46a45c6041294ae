package app.net.rx

import app.net.NetObserver
import app.net.RequestBinder
import io.legado.app.network.Response
import rx.Observable

/**
 * Runs the request for observer's view, as RequestBinder.bindUntilDestroy does, after delay ms.
 */
fun <T> Observable<Response<T>>.subscribeRequest(observer: NetObserver<T>, delay: Long = 0L) {
    RequestBinder.bindUntilDestroy(this, observer, delay)
}
