package io.legado.app.ui.book.chapterlist

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.data.entities.BookChapter
import io.legado.app.help.BookHelp
import java.util.Collections

/**
 * Rows of a table of contents: the chapter title, "已缓存" for chapters saved on this device, and
 * the current chapter in the accent colour when the listener is the screen's ViewCallback.
 */
class ChapterListAdapter(context: Context, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<ChapterListAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<BookChapter>()

    /** File names of the saved chapters (BookHelp.formatChapterName); filled from any thread. */
    val cacheFileNames: MutableSet<String> = Collections.synchronizedSet(HashSet())

    fun setItems(chapters: List<BookChapter>?) {
        items.clear()
        chapters?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /** The row of the chapter with this index, or -1 when it is not shown. */
    fun positionOf(index: Int): Int = items.indexOfFirst { it.index == index }

    /** The number of chapters shown. */
    fun getActualItemCount(): Int = items.size

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(inflater.inflate(R.layout.item_chapter_list, parent, false))
        holder.itemView.setOnClickListener {
            items.getOrNull(holder.adapterPosition)?.let { listener.onItemClick(it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val chapter = items[position]
        val current = (listener as? ChapterListViewModel.ViewCallback)?.currentChapterIndex
        holder.title.text = chapter.title
        holder.title.setTextColor(if (chapter.index == current) ACCENT else TEXT)
        holder.cached.visibility =
            if (cacheFileNames.contains(BookHelp.formatChapterName(chapter))) View.VISIBLE else View.GONE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_chapter_name)
        val cached: TextView = view.findViewById(R.id.tv_chapter_cached)
    }

    interface OnItemClickListener {
        fun onItemClick(bookChapter: BookChapter)
    }

    companion object {
        private val ACCENT = Color.parseColor("#2A76F4")
        private val TEXT = Color.parseColor("#333333")
    }
}
