package io.legado.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.qqxx.calculator.cartoon.R
import io.legado.app.ui.entity.ClassifyBean
import java.util.Random
import kotlin.math.ceil

/**
 * Shows keywords as round CircleViews scattered over its area, one grid cell each, fading in on
 * show; a tap on one is handed to the OnItemClickListener.
 */
class KeywordsFlow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnItemClickListener {
        fun onClassifyClick(classifyBean: ClassifyBean, textView: CircleView)
    }

    private val keywords = ArrayList<ClassifyBean>()
    private val random = Random()
    private var listener: OnItemClickListener? = null
    private var viewWidth = 0
    private var viewHeight = 0
    private var duration = 800L
    private val bubbleSize = dp(76f)

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** The area the keywords spread over; 0 uses the view's own size. */
    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /** Length of the show animation, in ms. */
    fun setDuration(duration: Int) {
        this.duration = duration.toLong()
    }

    fun addKeyword(keyword: ClassifyBean) {
        keywords.add(keyword)
    }

    fun clearKeywords() {
        keywords.clear()
        removeAllViews()
    }

    /** Puts the added keywords on screen, a checked one on the checked background. */
    fun show(animType: Int) {
        removeAllViews()
        keywords.forEach { keyword ->
            val view = CircleView(context)
            view.text = keyword.name
            view.setTextColor(ContextCompat.getColor(context, R.color.color333))
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            view.setBackgroundResource(if (keyword.isCheck == true) R.mipmap.circle_check_bg else R.mipmap.circle_default_bg)
            view.setOnClickListener { listener?.onClassifyClick(keyword, view) }
            // Where in its cell the bubble sits, as fractions of the cell's free room.
            view.tag = floatArrayOf(random.nextFloat(), random.nextFloat())
            addView(view, LayoutParams(bubbleSize, bubbleSize))
            if (animType != 0) {
                view.alpha = 0f
                view.scaleX = 0.5f
                view.scaleY = 0.5f
                view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).start()
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (childCount == 0) return
        val areaWidth = if (viewWidth > 0) viewWidth else right - left
        val areaHeight = if (viewHeight > 0) viewHeight else bottom - top
        val rows = ceil(childCount / COLUMNS.toFloat()).toInt()
        val cellWidth = areaWidth / COLUMNS
        val cellHeight = areaHeight / rows
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val jitter = child.tag as FloatArray
            val x = (i % COLUMNS) * cellWidth + (jitter[0] * (cellWidth - child.measuredWidth).coerceAtLeast(0)).toInt()
            val y = (i / COLUMNS) * cellHeight + (jitter[1] * (cellHeight - child.measuredHeight).coerceAtLeast(0)).toInt()
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    companion object {
        private const val COLUMNS = 3
    }
}
