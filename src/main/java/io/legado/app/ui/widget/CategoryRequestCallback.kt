package io.legado.app.ui.widget

import app.lifecycle.LifecycleEvent
import app.net.BaseNetView
import m.r.a

/**
 * Loading hooks are empty, so this request shows no progress indicator.
 */
internal class CategoryRequestCallback : BaseNetView {
    override fun lifecycle(): a<LifecycleEvent> {
        return a.c()
    }

    override fun showLoading(msg: String) {
    }

    override fun hideLoading() {
    }
}
