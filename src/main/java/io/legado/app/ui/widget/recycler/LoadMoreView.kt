package io.legado.app.ui.widget.recycler

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A list footer with a small spinner while more rows load; stopLoad hides the spinner.
 */
class LoadMoreView(context: Context) : FrameLayout(context) {

    private val progressBar = ProgressBar(context).also {
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(it, LayoutParams(size, size, Gravity.CENTER))
    }

    fun stopLoad() {
        progressBar.visibility = GONE
    }
}
