/*
 * A plain RecyclerView adapter over its own list: setItems replaces every row and redraws them
 * all, and each row shows fields of one SearchBook. The click listener is attached once per holder
 * in onCreateViewHolder and looks the book up at tap time by adapterPosition, so a recycled holder
 * reports the book it currently shows.
 */
package io.legado.app.ui.book.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.data.entities.SearchBook
import io.legado.app.ui.widget.image.CoverImageView

/**
 * Rows of found books (search results, explore lists): cover, name, author, source and the latest
 * chapter or intro. A row tap goes to onBookClick.
 */
class SearchBookAdapter(context: Context, private val onBookClick: (SearchBook) -> Unit) :
    RecyclerView.Adapter<SearchBookAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<SearchBook>()

    /**
     * The given list's elements are copied in, so later changes to the caller's list show only on
     * the next setItems.
     */
    fun setItems(books: List<SearchBook>) {
        items.clear()
        items.addAll(books)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.item_search_book, parent, false))
        holder.itemView.setOnClickListener {
            // getOrNull ignores a tap at NO_POSITION (-1), or at a position the list no longer
            // has.
            items.getOrNull(holder.adapterPosition)?.let(onBookClick)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val book = items[position]
        holder.cover.load(book.coverUrl, book.name, book.author)
        holder.name.text = book.name
        holder.author.text = book.author
        holder.origin.text = book.originName
        // The latest chapter is preferred, then the intro; the text is empty when both are null.
        holder.info.text = book.latestChapterTitle ?: book.intro.orEmpty()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: CoverImageView = view.findViewById(R.id.iv_search_book_cover)
        val name: TextView = view.findViewById(R.id.tv_search_book_name)
        val author: TextView = view.findViewById(R.id.tv_search_book_author)
        val origin: TextView = view.findViewById(R.id.tv_search_book_origin)
        val info: TextView = view.findViewById(R.id.tv_search_book_info)
    }
}
