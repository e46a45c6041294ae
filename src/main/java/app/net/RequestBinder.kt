/*
 * Wires a request Observable to a NetObserver. The request runs on the io scheduler, is cut off
 * when the view emits DESTROY, and reports back on the main thread.
 */
package app.net

import app.lifecycle.LifecycleEvent
import io.legado.app.network.Response
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RequestBinder {

    fun <T> bindUntilDestroy(observable: Observable<Response<T>>, observer: NetObserver<T>, delay: Long = 0L) {
        observable
                .compose(takeUntilEvent<Response<T>>(LifecycleEvent.DESTROY, observer.baseNetView.lifecycle()))
                .subscribeOn(Schedulers.io())
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }


    /**
     * Builds a transformer that completes the source at the first matching event from lifecycle,
     * so the observer gets onCompleted. All other events are ignored.
     */
    private fun <T> takeUntilEvent(event: LifecycleEvent, lifecycle: Observable<LifecycleEvent>): Observable.Transformer<T, T> {
        val matcher = lifecycle.filter { e -> e == event }
        return Observable.Transformer { o ->
            o.takeUntil(matcher)
        }
    }
}
