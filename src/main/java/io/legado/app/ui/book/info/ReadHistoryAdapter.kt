/*
 * Shows read-history entries as list rows with cover, name, author and time. Tapping a row opens
 * that book's info page through ReadHistoryClickListener. The shelf button hands the entry to
 * CallBack, marks it as shelved and redraws the list.
 */
package io.legado.app.ui.book.info

import android.content.Context
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.SimpleRecyclerAdapter
import io.legado.app.data.entities.BookHistoty
import kotlinx.android.synthetic.main.item_read_history_list.view.*

class ReadHistoryAdapter(
    context: Context,
    val callBack: CallBack,
) : SimpleRecyclerAdapter<BookHistoty>(context, R.layout.item_read_history_list) {

    interface CallBack {
        fun onAddToBookshelf(book: BookHistoty)
    }

    override fun onItemViewAttached(holder: ItemViewHolder) {
        val txtShuJia = holder.itemView.txtShuJia1
        txtShuJia.setOnClickListener {
            // The position is read when the click happens, not when the view is attached, so the
            // click acts on whatever entry the row shows now.
            getItem(holder.layoutPosition)?.let {
                callBack.onAddToBookshelf(it)

                // The entry is marked as shelved only after the callback has been handed the
                // entry.
                it.inBookshelf = true

                // Redraws every row, not only the one that was tapped.
                notifyDataSetChanged()
            }
        }
    }

    override fun convert(
        holder: ItemViewHolder,
        item: BookHistoty,
        payloads: MutableList<Any>
    ) {
        holder.itemView.apply {

            iv_cover.load(item.coverUrl, "", "")

            txtName.text = item.name

            txtAuthor.text = item.author

            txtTime.text = item.historyTime

            // A new listener is made on each bind, so a reused row opens the entry it is showing
            // now.
            setOnClickListener(ReadHistoryClickListener(this, item))
        }
    }
}
