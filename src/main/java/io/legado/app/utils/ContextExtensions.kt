package io.legado.app.utils

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.view.inputmethod.InputMethodManager

/** An Int from the app's default preferences, or defValue when the key is not stored. */
@Suppress("DEPRECATION")
fun Context.getPrefInt(key: String, defValue: Int = 0): Int =
    PreferenceManager.getDefaultSharedPreferences(this).getInt(key, defValue)

/** Opens the soft keyboard for the view that has focus in the activity. */
fun showSoftInput(activity: Activity) {
    val view = activity.currentFocus ?: return
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Closes the soft keyboard over the activity's window. */
fun hideSoftInput(activity: Activity) {
    val view = activity.currentFocus ?: activity.window.decorView
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}
