package io.legado.app.lib.theme

import android.widget.EdgeEffect
import androidx.recyclerview.widget.RecyclerView

/**
 * Applies the app theme to views built outside a themed layout.
 */
object ATH {

    /** Tints the list's over-scroll glow with the theme's accent colour. */
    fun applyTheme(recyclerView: RecyclerView) {
        val color = recyclerView.context.accentColor
        recyclerView.edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
                EdgeEffect(view.context).apply { this.color = color }
        }
    }
}
