/*
 * Receives rotation steps in degrees, pivoting on the point between two fingers.
 */
package io.legado.app.ui.widget.image.gesture

interface RotationListener {
    fun onRotate(deltaAngle: Float, centerX: Float, centerY: Float)
}
