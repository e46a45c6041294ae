/*
 * Reads the screen's width and height in pixels from display metrics taken once from the
 * application context, with a new instance on each call.
 */
package io.legado.app.utils

import android.content.Context

/**
 * The screen's size in pixels.
 */
class ScreenTools private constructor(context: Context) {
    private val metrics = context.resources.displayMetrics
    val screenWidth get() = metrics.widthPixels
    val screenHeight get() = metrics.heightPixels

    companion object {
        @JvmStatic
        fun instance(context: Context) = ScreenTools(context.applicationContext)
    }
}
