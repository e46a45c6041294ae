/*
 * Forwards each view click to the given lambda, passing the view.
 */
package io.legado.app.ui.main.booklist

import android.view.View

class FunctionClickListener constructor(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action(v)
    }
}
