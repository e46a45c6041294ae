package io.legado.app.ad.check

import android.view.View
import android.widget.FrameLayout

/**
 * Decides whether skipping the splash countdown first shows the SDK splash the container holds.
 */
object SplashAdGate {

    /** Brings the loaded splash view to the front and returns true; false when none is loaded. */
    fun tryShowSplash(container: FrameLayout): Boolean {
        if (container.childCount == 0) return false
        val splash = container.getChildAt(container.childCount - 1)
        container.visibility = View.VISIBLE
        splash.visibility = View.VISIBLE
        splash.bringToFront()
        return true
    }
}
