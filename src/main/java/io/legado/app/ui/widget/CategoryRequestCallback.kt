/*
 * Supplies a BaseNetView whose lifecycle stream never emits and whose loading hooks do nothing,
 * for requests without a screen.
 */
package io.legado.app.ui.widget

import app.lifecycle.LifecycleEvent
import app.net.BaseNetView
import rx.Observable

internal class CategoryRequestCallback : BaseNetView {
    override fun lifecycle(): Observable<LifecycleEvent> {
        return Observable.never()
    }

    override fun showLoading(msg: String) {
    }

    override fun hideLoading() {
    }
}
