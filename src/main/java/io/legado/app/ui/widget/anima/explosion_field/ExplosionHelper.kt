package io.legado.app.ui.widget.anima.explosion_field

import android.app.Activity
import android.view.View

/**
 * Plays a vanishing effect on a view that is about to be removed: the view fades out. Rows of a
 * list are reused, so the view gets its alpha back when the fade is over.
 */
class ExplosionHelper private constructor() {

    /** Fades view out; hideView false fades it back in instead of restoring it at once. */
    fun explode(view: View, hideView: Boolean) {
        view.animate().cancel()
        view.animate().alpha(0f).setDuration(DURATION).withEndAction {
            if (hideView) {
                view.alpha = 1f
            } else {
                view.animate().alpha(1f).setDuration(DURATION).start()
            }
        }.start()
    }

    companion object {
        private const val DURATION = 300L

        fun attach(activity: Activity): ExplosionHelper = ExplosionHelper()
    }
}
