/*
 * Forwards each click to the lambda through an expression-bodied override.
 */
package io.legado.app.ui.main.booklist

import android.view.View

class LambdaClickListener constructor(private val action: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = action(v)
}
