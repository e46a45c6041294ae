/*
 * Tells DiffUtil how two BookSource lists differ by size and per-position comparison.
 */
package io.legado.app.ui.main.explore

import androidx.recyclerview.widget.DiffUtil
import io.legado.app.data.entities.BookSource

/**
 * Diffs the source list shown (oldList) against a new one (newList).
 */
class ExploreDiffCallBack(
    private val oldList: List<BookSource>,
    private val newList: List<BookSource>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Every old/new pair counts as the same item, so changes show up as content changes, not
     * inserts or removals.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return true
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldBean = oldList[oldPosition]
        val newBean = newList[newPosition]
        // Only the name is compared, so changes in other fields are not reported.
        return oldBean.bookSourceName == newBean.bookSourceName
    }
}
