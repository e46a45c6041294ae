package io.legado.app.ui.main.bookshelf.books

import androidx.recyclerview.widget.DiffUtil
import io.legado.app.data.entities.Book

/**
 * Diff of two shelf lists: a book is the same row when its bookUrl is, and its row changes when
 * anything the shelf shows of it changes.
 */
class BooksDiffCallBack(private val oldItems: List<Book>, private val newItems: List<Book>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].bookUrl == newItems[newItemPosition].bookUrl

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old.name == new.name && old.author == new.author &&
                old.displayCover == new.displayCover &&
                old.durChapterIndex == new.durChapterIndex &&
                old.totalChapterNum == new.totalChapterNum &&
                old.whetherselected == new.whetherselected
    }
}
