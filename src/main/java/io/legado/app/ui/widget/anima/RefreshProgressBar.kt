package io.legado.app.ui.widget.anima

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * A thin running bar shown while a request is loading.
 */
class RefreshProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        isIndeterminate = true
        visibility = INVISIBLE
    }

    /** true shows the running bar, false hides it. */
    fun setAutoLoading(loading: Boolean) {
        visibility = if (loading) VISIBLE else INVISIBLE
    }
}
