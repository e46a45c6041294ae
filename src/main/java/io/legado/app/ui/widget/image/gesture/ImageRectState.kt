/*
 * Holds a snapshot of an image's geometry, its scale and its scale type for gesture handling.
 */
package io.legado.app.ui.widget.image.gesture

import android.graphics.PointF
import android.graphics.RectF
import android.widget.ImageView

internal class ImageRectState(rect: RectF, img: RectF, widget: RectF, base: RectF, screenCenter: PointF, angle: Float, scale: Float, scaleType: ImageView.ScaleType) {

    val widgetRect = RectF()
    val rect = RectF()
    val imgRect = RectF()
    private val baseRect = RectF()
    private val screenCenter = PointF()
    val scaleType: ImageView.ScaleType
    val scale: Float

    /**
     * set() copies the values into this object's own RectF and PointF fields, so later changes to
     * the caller's objects don't alter the saved state.
     */
    init {
        this.rect.set(rect)
        this.imgRect.set(img)
        this.widgetRect.set(widget)
        this.baseRect.set(base)
        this.screenCenter.set(screenCenter)
        this.scale = scale
        this.scaleType = scaleType
    }
}
