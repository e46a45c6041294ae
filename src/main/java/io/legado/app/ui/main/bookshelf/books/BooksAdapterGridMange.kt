/*
 * Grid adapter for managing the bookshelf, where each cell shows a book's cover, name and reading
 * progress plus a checkbox that marks the book as selected. Selection is stored in each Book's
 * whetherselected flag, so the state follows the data rather than the recycled view. Tapping a
 * cell or its checkbox writes that flag and asks the host, through CallBack, to recount the
 * selection.
 */
package io.legado.app.ui.main.bookshelf.books

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.data.entities.Book
import kotlinx.android.synthetic.main.item_bookshelf_grid_manage.view.*

class BooksAdapterGridMange(context: Context, private val callBack: BaseBooksAdapter.CallBack) :
    BaseBooksAdapter(context, R.layout.item_bookshelf_grid_manage) {


    // Both listeners read holder.layoutPosition when the event happens, so a recycled holder acts
    // on the book it currently shows.
    override fun onItemViewAttached(holder: ItemViewHolder) {
        holder.itemView.apply {
            setOnClickListener {
                val currentPosition = holder.layoutPosition
                val book = getItem(currentPosition)
                book?.run {
                    this.whetherselected = !this.whetherselected
                    callBack.upSelectionCount()
                    // Setting isChecked here also fires the checkbox listener below, which writes
                    // the same flag back and calls upSelectionCount a second time.
                    findViewById<CheckBox>(io.legado.app.R.id.checkbox).isChecked = this.whetherselected
                }
            }
            findViewById<CheckBox>(io.legado.app.R.id.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    val currentPosition = holder.layoutPosition
                    val book = getItem(currentPosition)
                    book?.run {
                        this.whetherselected = isChecked
                        callBack.upSelectionCount()
                    }
                }

            })
        }
    }

    override fun convert(holder: ItemViewHolder, item: Book, payloads: MutableList<Any>) {
        // Only a full bind updates the views; a bind carrying a Bundle payload, such as the
        // "refresh" one from refreshBook, changes nothing here.
        val bundle = payloads.getOrNull(0) as? Bundle
        if (bundle == null) {
            holder.itemView.apply {
                // A book with an empty name shows rlayAir instead of imageView2.
                if (TextUtils.isEmpty(item.name)) {
                    rlayAir.visibility = View.VISIBLE
                    imageView2.visibility = View.GONE
                } else {
                    rlayAir.visibility = View.GONE
                    imageView2.visibility = View.VISIBLE
                }
                tv_name.text = item.name
                iv_cover.load(item.displayCover, item.name, item.author)
                if (item.durChapterIndex == 0) {
                    tv_status.text = item.author
                } else {
                    // For a book with 50 chapters, index 49 is the last one and shows the
                    // read-to-latest text, while index 0 shows the author instead.
                    if (item.durChapterIndex == item.totalChapterNum - 1) {
                        tv_status.text = "已读至最新章节"
                    } else {
                        tv_status.text = item.unreadChapterNum.toString() + "章未读"
                    }
                }
                findViewById<CheckBox>(io.legado.app.R.id.checkbox).isChecked = item.whetherselected
            }
        }

    }

}
