// Stand-in for Anko (org.jetbrains.anko) Context.startActivity<T>, View.backgroundResource and
// TextView.textColorResource: only the members this app calls, written from its callers.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T with the pairs as intent extras, e.g. startActivity<X>("type" to 1). */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    AnkoInternals.internalStartActivity(this, T::class.java, params)

/** Write-only: sets the view's background from a drawable resource. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource can only be set")
    set(resId) = setBackgroundResource(resId)

/** Write-only: sets the text colour from a colour resource. */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("textColorResource can only be set")
    set(colorRes) = setTextColor(context.getColor(colorRes))
