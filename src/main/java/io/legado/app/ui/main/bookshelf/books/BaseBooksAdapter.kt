/*
 * Shared base for bookshelf adapters that bind Book items into a given layout; hosts implement
 * CallBack for opening, showing info, membership checks and selection counts, and refreshBook
 * partially rebinds the first book whose URL matches.
 */
package io.legado.app.ui.main.bookshelf.books

import android.content.Context
import androidx.core.os.bundleOf
import io.legado.app.base.adapter.SimpleRecyclerAdapter
import io.legado.app.data.entities.Book

abstract class BaseBooksAdapter(context: Context, layoutId: Int) :
    SimpleRecyclerAdapter<Book>(context, layoutId) {

    interface CallBack {
        fun openBook(book: Book)
        fun showBookInfo(book: Book)
        fun containsBook(bookUrl: String): Boolean
        fun upSelectionCount()
    }

    fun refreshBook(bookUrl: String) {
        for (index in 0 until itemCount) {
            if (getItem(index)?.bookUrl == bookUrl) {
                notifyItemChanged(index, bundleOf("refresh" to null))
                return
            }
        }
    }

}
