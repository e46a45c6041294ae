package io.legado.app.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the view and frees its space. */
fun View.gone() {
    visibility = View.GONE
}

/** Shows the view. */
fun View.visible() {
    visibility = View.VISIBLE
}

/** The activity the view was inflated in, found through its context's wrappers; null if none. */
fun View.getActivity(): Activity? {
    var ctx: Context? = context
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

/** Closes the soft keyboard opened for this view's window. */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/** Runs action on each click. */
fun View.setOnclick(action: (View?) -> Unit) {
    setOnClickListener { action(it) }
}

/** Runs action on each long press; its result tells whether the press was consumed. */
fun View.setOnLongClick(action: (View?) -> Boolean) {
    setOnLongClickListener { action(it) }
}
