package io.legado.app.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter with one row layout: subclasses wire a new row in onItemViewAttached and fill it
 * for an item in convert. The items are the adapter's own copy of the list last given. Rows are
 * inflated with the list's own context, so the context argument is not kept.
 */
abstract class SimpleRecyclerAdapter<ITEM>(context: Context?, private val layoutId: Int) :
    RecyclerView.Adapter<ItemViewHolder>() {

    private val itemList = ArrayList<ITEM>()

    val items: List<ITEM>
        get() = itemList

    /** Shows these items instead of the current ones. */
    fun setItems(items: List<ITEM>?) {
        itemList.clear()
        items?.let { itemList.addAll(it) }
        notifyDataSetChanged()
    }

    /** Shows these items, with the row changes of a diff already worked out against the current ones. */
    fun setItemsWithDiff(items: List<ITEM>?, diffResult: DiffUtil.DiffResult) {
        itemList.clear()
        items?.let { itemList.addAll(it) }
        diffResult.dispatchUpdatesTo(this)
    }

    /** The item at position, or null when there is none. */
    fun getItem(position: Int): ITEM? = itemList.getOrNull(position)

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
        onItemViewAttached(holder)
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        getItem(position)?.let { convert(holder, it, payloads) }
    }

    /** Called once for each new row, to set its listeners. */
    open fun onItemViewAttached(holder: ItemViewHolder) {}

    /** Fills the row for item; non-empty payloads ask for a partial update. */
    abstract fun convert(holder: ItemViewHolder, item: ITEM, payloads: MutableList<Any>)
}
