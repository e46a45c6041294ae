package io.legado.app.utils

import android.content.Context

/**
 * Display unit conversions that follow the given context's screen.
 */
object DisplayUtils {

    /** Pixels for the given dp on the context's screen, rounded. */
    fun toPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
