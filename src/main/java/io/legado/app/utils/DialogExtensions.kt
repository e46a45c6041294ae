package io.legado.app.utils

import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog

/** Widens a shown dialog to nine tenths of the screen width. */
fun AlertDialog.fitDialog() {
    val width = (context.resources.displayMetrics.widthPixels * 0.9f).toInt()
    window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
