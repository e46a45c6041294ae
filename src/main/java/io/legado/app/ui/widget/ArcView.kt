/*
 * Draws a filled block with one edge bulging into an arc. The XML attributes set arc height,
 * colour and direction, onMeasure records the size, and onDraw fills a rectangle plus a
 * quadratic-curve cap above it (arcUp) or below it.
 */
package io.legado.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import io.legado.app.R

/**
 * 弧形view
 */
class ArcView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {


    private val paint = Paint()

    /**
     * 控件宽高
     */
    private var width: Int = 0
    /**
     * Updated only from EXACTLY measure specs; until one arrives they stay 0 (or keep their last
     * value), so wrap_content measures as 0x0.
     */
    private var height: Int = 0


    /**
     * 弧形的高度
     */
    private val arcHeight: Int
    private val color: Int
    private val arcUp: Boolean

    val rect: Rect = Rect()
    val path: Path = Path()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ArcView)
        // Raw indices into R.styleable.ArcView must follow that array's order: 0 is arcUp, 1 the
        // arc height in pixels (default 0) and 2 the colour.
        arcHeight = array.getDimensionPixelSize(1, 0)
        color = array.getColor(2, Color.parseColor("#303F9F"))
        arcUp = array.getBoolean(0, false)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.style = Paint.Style.FILL
        paint.color = color
        if (arcUp) {
            // With width 200 and arcHeight 40, the curve runs (0,40) to (200,40) with control
            // point (100,0); a quadratic peaks halfway to its control point, so the top reaches
            // y=20, not 0.
            rect.set(0, arcHeight, width, height)
            canvas.drawRect(rect, paint)
            path.reset()
            path.moveTo(0f, arcHeight.toFloat())
            path.quadTo(width.toFloat() / 2, 0f, width.toFloat(), arcHeight.toFloat())
            canvas.drawPath(path, paint)
        } else {
            // Mirror case: the rectangle stops arcHeight above the bottom and the control point
            // sits on the bottom edge, so the bulge reaches height - arcHeight/2.
            rect.set(0, 0, width, height - arcHeight)
            canvas.drawRect(rect, paint)
            path.reset()
            path.moveTo(0f, (height-arcHeight).toFloat())
            path.quadTo(width.toFloat() / 2, height.toFloat(), width.toFloat(), (height-arcHeight).toFloat())
            canvas.drawPath(path, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize
        }
        setMeasuredDimension(width, height)
    }
}
