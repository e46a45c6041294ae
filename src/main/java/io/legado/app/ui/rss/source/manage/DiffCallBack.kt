/*
 * Tells DiffUtil how two lists of RssSource differ: rows are matched by sourceUrl, and a matched
 * row counts as changed when its name, group or enabled flag differs.
 */
package io.legado.app.ui.rss.source.manage

import androidx.recyclerview.widget.DiffUtil

import io.legado.app.data.entities.RssSource

class DiffCallBack(
    private val oldItems: List<RssSource>,
    private val newItems: List<RssSource>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].sourceUrl ==
                newItems[newItemPosition].sourceUrl
    }

    /**
     * Changes to any other field leave the row as it is.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].sourceName == newItems[newItemPosition].sourceName
                && oldItems[oldItemPosition].sourceGroup == newItems[newItemPosition].sourceGroup
                && oldItems[oldItemPosition].enabled == newItems[newItemPosition].enabled
    }

    /**
     * DiffUtil asks this only for matched rows whose contents differ; 2 marks an enabled toggle
     * under an unchanged name, and null asks for a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return if (oldItems[oldItemPosition].sourceName == newItems[newItemPosition].sourceName
            && oldItems[oldItemPosition].enabled != newItems[newItemPosition].enabled
        ) {
            2
        } else {
            null
        }
    }
}
