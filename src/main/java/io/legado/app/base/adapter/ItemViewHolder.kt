package io.legado.app.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of SimpleRecyclerAdapter: the row's view and nothing more.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
