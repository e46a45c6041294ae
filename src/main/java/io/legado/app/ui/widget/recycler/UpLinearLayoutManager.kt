package io.legado.app.ui.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical layout manager of the app's plain lists, which they scroll with
 * scrollToPositionWithOffset.
 */
class UpLinearLayoutManager(context: Context) : LinearLayoutManager(context)
