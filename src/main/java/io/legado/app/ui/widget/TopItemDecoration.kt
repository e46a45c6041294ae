/*
 * Draws a header band above each RecyclerView item and pins the header of the first visible item
 * to the top. getItemOffsets reserves topOffset pixels above every child. onDraw fills that gap
 * with a background and the text from headerText, and onDrawOver then paints the top header over
 * the list. headerText must be set before the first draw, and the list must use a
 * LinearLayoutManager.
 */
package io.legado.app.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R

class TopItemDecoration : RecyclerView.ItemDecoration() {

    private val backgroundPaint = Paint()
    private val textPaint = Paint()
    private lateinit var context: Context
    private var topOffset: Int = 0
    private val textBounds = Rect()
    /**
     * Maps an adapter position to its header text. Reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var headerText: (Int) -> String

    public override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = topOffset
    }

    /**
     * 绘制每个item上方的分组标题
     */
    public override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        // Paint colours and text size are set again on each draw from the parent's context.
        context = parent.context
        backgroundPaint.color = ContextCompat.getColor(context, R.color.color999)
        textPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
        textPaint.textSize = 40.0f

        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val childTop = child.top.toFloat()
            c.drawRect(left, childTop - topOffset, right, childTop, backgroundPaint)
            // getChildAdapterPosition can pass RecyclerView.NO_POSITION for a child that is
            // animating out.
            val text = headerText(parent.getChildAdapterPosition(child))
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            // The x position indents by the text size (40). The baseline childTop - topOffset/2 +
            // height/2 centres the text in the band, using integer halves.
            c.drawText(
                text,
                left + textPaint.textSize,
                childTop - topOffset / 2 + textBounds.height() / 2,
                textPaint
            )
        }
    }

    /**
     * Needed because java.lang.Float.min is used below.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        // The cast throws for any other layout manager.
        val linearLayoutManager = parent.layoutManager as LinearLayoutManager
        //获取第一个可见View的position
        val position = linearLayoutManager.findFirstVisibleItemPosition()
        if (position != RecyclerView.NO_POSITION) {
            // The !! throws if no holder is laid out at that position.
            val viewHolder = parent.findViewHolderForLayoutPosition(position)!!
            val view = viewHolder.itemView
            val top = parent.paddingTop.toFloat()
            val text = headerText(position)
            // When the first item scrolls up so its bottom sits above paddingTop + topOffset, the
            // header shrinks with it. With paddingTop 0, topOffset 60 and bottom 40, the band
            // spans 0 to 40.
            val viewBottom = java.lang.Float.min(
                view.bottom.toFloat(),
                parent.paddingTop.toFloat() + topOffset
            )

            c.drawRect(0f, top, right, viewBottom, backgroundPaint)
            textPaint.getTextBounds(text, 0, text.length, textBounds)
            c.drawText(
                text, left + textPaint.textSize,
                viewBottom - topOffset / 2 + textBounds.height() / 2,
                textPaint
            )
        }
    }



}
