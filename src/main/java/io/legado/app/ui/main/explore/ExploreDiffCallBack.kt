package io.legado.app.ui.main.explore

import androidx.recyclerview.widget.DiffUtil
import io.legado.app.data.entities.BookSource

class ExploreDiffCallBack : DiffUtil.Callback() {
    /**
     * Both lists must be assigned before DiffUtil queries sizes, or lateinit access throws.
     */
    private lateinit var oldList: List<BookSource>
    private lateinit var newList: List<BookSource>

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // Every position pair counts as the same item; only the name below decides whether a row
        // changed.
        return true
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldBean = oldList[oldPosition]
        val newBean = newList[newPosition]
        return oldBean.bookSourceName == newBean.bookSourceName
    }
}
