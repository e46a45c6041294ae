/*
 * Each page reads its group id from its arguments and observes that group's books from bookDao. On
 * each emission it sorts them by the current bookshelfSort preference and gives the adapter a diff
 * against the rows it holds. The preference is read per emission, so a changed sort appears with
 * the next database change. booksOf and sortBooks sit in the companion and need no fragment state.
 */
package io.legado.app.ui.main.bookshelf.books

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.constant.BookGroupIds
import io.legado.app.data.entities.Book
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.utils.getPrefInt
import kotlinx.android.synthetic.main.fragment_books.*
import kotlinx.android.synthetic.main.item_books_grid.view.*

/**
 * One bookshelf page: the books of one group in a grid, in the order the "bookshelfSort"
 * preference picks; a book opens its info page.
 */
class BooksFragment : Fragment(R.layout.fragment_books) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = BooksAdapter(requireContext())
        rv_books.layoutManager = GridLayoutManager(context, 3)
        rv_books.adapter = adapter
        // requireArguments throws if the page was created without arguments, so pages must come
        // from newInstance.
        booksOf(requireArguments().getInt(GROUP_ID)).observe(viewLifecycleOwner, Observer {
            val books = sortBooks(it, requireContext().getPrefInt("bookshelfSort"))
            // The diff is taken against the adapter's current rows before setItemsWithDiff
            // replaces them.
            adapter.setItemsWithDiff(books, DiffUtil.calculateDiff(BooksDiffCallBack(adapter.items, books)))
        })
    }

    private class BooksAdapter(context: Context) : BaseBooksAdapter(context, R.layout.item_books_grid) {

        override fun onItemViewAttached(holder: ItemViewHolder) {
            holder.itemView.setOnClickListener {
                // The info page is opened by name and author, not by bookUrl.
                getItem(holder.layoutPosition)?.let { book ->
                    BookInfoLauncher.openBookInfo(it.context, book.name, book.author)
                }
            }
        }

        override fun convert(holder: ItemViewHolder, item: Book, payloads: MutableList<Any>) {
            holder.itemView.apply {
                iv_cover.load(item.displayCover, item.name, item.author)
                tv_name.text = item.name
                tv_author.text = item.realAuthor
            }
        }
    }

    companion object {
        private const val GROUP_ID = "groupId"

        /**
         * groupId is the argument this page reads back when it creates its view.
         */
        fun newInstance(position: Int, groupId: Int): BooksFragment =
            BooksFragment().apply { arguments = bundleOf("position" to position, GROUP_ID to groupId) }

        /** The shelf books of a group: a built-in group's, else those with the group's bit set. */
        fun booksOf(groupId: Int): LiveData<List<Book>> = when (groupId) {
            // The built-in group ids are matched before the bitwise group query is used.
            BookGroupIds.allGroup().groupId -> App.db.bookDao().observeAll()
            BookGroupIds.localGroup().groupId -> App.db.bookDao().observeLocal()
            BookGroupIds.audioGroup().groupId -> App.db.bookDao().observeAudio()
            BookGroupIds.noneGroup().groupId -> App.db.bookDao().observeNoGroup()
            else -> App.db.bookDao().observeByGroup(groupId)
        }

        /**
         * Shelf order for a "bookshelfSort" value: 1 newest latestChapterTime first, 2 by name,
         * 3 by order; any other value, unset included, most recently read (durChapterTime) first.
         */
        fun sortBooks(books: List<Book>, sort: Int): List<Book> = when (sort) {
            // These sorts are stable. Example: with sort 2, two books with the same name keep the
            // order the dao gave them.
            1 -> books.sortedByDescending { it.latestChapterTime }
            2 -> books.sortedBy { it.name }
            3 -> books.sortedBy { it.order }
            else -> books.sortedByDescending { it.durChapterTime }
        }
    }
}
