package io.legado.app.ui.widget.image.gesture

import android.view.MotionEvent
import kotlin.math.abs

class RotateGestureDetector(private val listener: RotationListener) {
    private var angle: Float = 0.toFloat()
    private var translateX: Float = 0.toFloat()
    private var translateY: Float = 0.toFloat()
    private var baseX: Float = 0.toFloat()
    private var baseY: Float = 0.toFloat()
    //上一次两指连线的斜率
    private var deltaAngle = 0f

    //最大夹角
    private val maxAngle = 120

    private fun calcAngle(event: MotionEvent): Float {
        val x1 = event.getX(0)
        val y1 = event.getY(0)

        val x2 = event.getX(1)
        val y2 = event.getY(1)
        // Slope of the line from pointer 0 to pointer 1, e.g. (0,0) to (10,10) gives 1. Equal x
        // values give a float infinity, whose atan is ±90°.
        return (y2 - y1) / (x2 - x1)
    }

    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // 多点触摸
                if (event.pointerCount > 1) {
                    angle = calcAngle(event)
                    baseX = event.getX(0)
                    baseY = event.getY(0)
                    translateX = event.getX(1)
                    translateY = event.getY(1)

                    // The difference of the two line angles in degrees, e.g. slope 1 (45°) after
                    // slope 0 (0°) gives 45.
                    val rotation = Math.toDegrees(Math.atan(angle.toDouble())) - Math.toDegrees(Math.atan(deltaAngle.toDouble()))
                    // Jumps over maxAngle are not reported, but the baseline below is still
                    // updated.
                    if (abs(rotation) <= maxAngle) {
                        listener?.onRotate(rotation.toFloat(), (baseX + translateX) / 2, (baseY + translateY) / 2)
                    }
                    deltaAngle = angle
                }
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // 多点触摸
                if (event.pointerCount == 2) {
                    // Resets the baseline as a finger lands or lifts, so the next move does not
                    // report a jump carried over from the old finger positions.
                    deltaAngle = calcAngle(event)
                }
            }

        }
    }
}
