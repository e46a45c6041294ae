/*
 * Turns two-finger movement into rotation steps. Each move takes the slope of the line between the
 * first two pointers and converts it and the previous slope to angles with atan. It then reports
 * their difference, together with the midpoint of the two pointers, to the listener.
 */
package io.legado.app.ui.widget.image.gesture

import android.view.MotionEvent
import kotlin.math.abs

class RotateGestureDetector(private val listener: RotationListener) {
    private var slope = 0f
    private var secondX = 0f
    private var secondY = 0f
    private var firstX = 0f
    private var firstY = 0f
    //上一次两指连线的斜率
    private var lastSlope = 0f

    //最大夹角
    private val maxAngle = 120

    private fun calcSlope(event: MotionEvent): Float {
        val x1 = event.getX(0)
        val y1 = event.getY(0)

        val x2 = event.getX(1)
        val y2 = event.getY(1)
        // When both fingers share an x, the division gives an infinite slope, which atan maps to
        // 90 degrees.
        return (y2 - y1) / (x2 - x1)
    }

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // 多点触摸
                if (event.pointerCount > 1) {
                    slope = calcSlope(event)
                    firstX = event.getX(0)
                    firstY = event.getY(0)
                    secondX = event.getX(1)
                    secondY = event.getY(1)

                    // Example: a slope of 1 after a lastSlope of 0 gives 45 - 0 = 45 degrees.
                    val rotation = Math.toDegrees(Math.atan(slope.toDouble())) - Math.toDegrees(Math.atan(lastSlope.toDouble()))
                    if (abs(rotation) <= maxAngle) {
                        listener.onRotate(rotation.toFloat(), (firstX + secondX) / 2, (firstY + secondY) / 2)
                    }
                    lastSlope = slope
                }
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // 多点触摸
                if (event.pointerCount == 2) {
                    // Resets the baseline when a second finger lands or one of two lifts, so the
                    // next move doesn't report a jump.
                    lastSlope = calcSlope(event)
                }
            }

        }
    }
}
