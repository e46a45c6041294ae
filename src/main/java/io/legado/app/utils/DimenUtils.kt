package io.legado.app.utils

import android.content.Context
import android.content.res.Resources

/**
 * Size conversions for views built in code: dp to pixels, and dimension resources to text sizes.
 */
object DimenUtils {

    /** Pixels for the given dp on this device, rounded. */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** The dimension resource as a text size in sp, the unit TextView.setTextSize(Float) takes. */
    fun getTextSize(context: Context, dimenRes: Int): Float =
        context.resources.getDimension(dimenRes) / context.resources.displayMetrics.scaledDensity
}
