/*
 * Forwards long clicks to the lambda, whose Boolean result marks the event consumed.
 */
package io.legado.app.ui.main.booklist

import android.view.View

class FunctionLongClickListener constructor(private val action: (View) -> Boolean) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        return action(v)
    }
}
