package io.legado.app.lib.theme

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.qqxx.calculator.cartoon.R

/**
 * Colours of the context's theme, with the app's own colours when the theme does not set them.
 */
object ThemeUtils {

    /** The theme's window background colour. */
    fun backgroundColor(context: Context): Int =
        resolveColor(context, android.R.attr.colorBackground) ?: ContextCompat.getColor(context, R.color.background)

    internal fun resolveColor(context: Context, attr: Int): Int? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return null
        return if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            value.data
        } else if (value.resourceId != 0) {
            ContextCompat.getColor(context, value.resourceId)
        } else {
            null
        }
    }
}

/** The theme's accent colour. */
val Context.accentColor: Int
    get() = ThemeUtils.resolveColor(this, android.R.attr.colorAccent) ?: ContextCompat.getColor(this, R.color.colorAccent)
