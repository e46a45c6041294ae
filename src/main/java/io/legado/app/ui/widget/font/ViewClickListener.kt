/*
 * Adapts a lambda to View.OnClickListener, handing each clicked view to it.
 */
package io.legado.app.ui.widget.font

import android.view.View

class ViewClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        callback.invoke(view)
    }
}
