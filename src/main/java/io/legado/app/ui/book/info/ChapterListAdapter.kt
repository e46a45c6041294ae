/*
 * Lists BookChapter titles and colours the row whose index equals callback.getCurrentIndex() with
 * the accent colour; every other row gets the secondary text colour. A click passes the chapter at
 * the row's current position back through the same callback. Both binding and clicking read
 * callback, so it must be assigned before the list is shown.
 */
package io.legado.app.ui.book.info

import android.view.View
import android.widget.TextView
import io.legado.app.R
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.SimpleRecyclerAdapter
import io.legado.app.data.entities.BookChapter
import io.legado.app.lib.theme.accentColor
import org.jetbrains.anko.textColorResource

class ChapterListAdapter protected constructor() : SimpleRecyclerAdapter<BookChapter>(null, 0) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and both
     * convert and the click handler read it.
     */
    lateinit var callback: Callback

    override fun onItemViewAttached(holder: ItemViewHolder) {
        holder.itemView.setOnClickListener(ChapterClickAction(holder))
    }

    override fun convert(
        holder: ItemViewHolder,
        item: BookChapter,
        payloads: MutableList<Any>
    ) {
        with(holder.itemView){
            findViewById<TextView>(R.id.tv_chapter_name).text = item.title
            // 当前章节用强调色高亮
            if (item.index == callback.getCurrentIndex()) {
                findViewById<TextView>(R.id.tv_chapter_name).setTextColor(context.accentColor)
            } else {
                findViewById<TextView>(R.id.tv_chapter_name).textColorResource = R.color.tv_text_secondary
            }
        }
    }

    private inner class ChapterClickAction(private val holder: ItemViewHolder) : (View?) -> Unit {
        override fun invoke(v: View?) {
            getItem(holder.layoutPosition)?.let {
                callback.onChapterClick(it)
            }
        }
    }

    interface Callback {
        fun onChapterClick(bookChapter: BookChapter)
        fun getCurrentIndex(): Int
    }


}
