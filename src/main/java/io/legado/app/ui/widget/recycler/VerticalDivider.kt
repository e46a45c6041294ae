package io.legado.app.ui.widget.recycler

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The theme's list divider between the rows of a vertical list.
 */
class VerticalDivider(context: Context) : DividerItemDecoration(context, VERTICAL)
