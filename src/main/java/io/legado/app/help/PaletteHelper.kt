package io.legado.app.help

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.FrameLayout

/**
 * Colours a layout after an image: its background becomes the image's average colour.
 */
object PaletteHelper {

    private const val SAMPLES = 16

    fun setPaletteColor(bitmap: Bitmap, layout: FrameLayout) {
        layout.setBackgroundColor(averageColor(bitmap))
    }

    /** The mean of a grid of up to SAMPLES × SAMPLES pixels spread over the image. */
    private fun averageColor(bitmap: Bitmap): Int {
        if (bitmap.width == 0 || bitmap.height == 0) return Color.WHITE
        var r = 0L
        var g = 0L
        var b = 0L
        var count = 0
        val stepX = maxOf(1, bitmap.width / SAMPLES)
        val stepY = maxOf(1, bitmap.height / SAMPLES)
        for (x in 0 until bitmap.width step stepX) {
            for (y in 0 until bitmap.height step stepY) {
                val pixel = bitmap.getPixel(x, y)
                r += Color.red(pixel)
                g += Color.green(pixel)
                b += Color.blue(pixel)
                count++
            }
        }
        return Color.rgb((r / count).toInt(), (g / count).toInt(), (b / count).toInt())
    }
}
