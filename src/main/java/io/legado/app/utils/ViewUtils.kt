package io.legado.app.utils

import android.view.View

/**
 * View visibility helpers for Java-style call sites.
 */
object ViewUtils {

    /** Hides the view and frees its space. */
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
