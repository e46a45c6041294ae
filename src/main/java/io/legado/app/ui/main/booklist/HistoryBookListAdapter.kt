/*
 * Lists saved search words as text items. A tap passes the word to callBack. A long press plays an
 * explosion on the item view and deletes that word from the database in an IO coroutine.
 */
package io.legado.app.ui.main.booklist

import android.app.Activity
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.SimpleRecyclerAdapter
import io.legado.app.data.entities.SearchBookword
import io.legado.app.utils.setOnLongClick
import io.legado.app.utils.setOnclick
import kotlinx.android.synthetic.main.item_fillet_text.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 历史记录
 */
class HistoryBookListAdapter(activity: Activity, val callBack: WordClickListener) :
    SimpleRecyclerAdapter<SearchBookword>(activity, R.layout.item_fillet_text) {

    private val explosionView =
        io.legado.app.ui.widget.anima.explosion_field.ExplosionHelper.attach(activity)

    interface WordClickListener {
        fun onWordClick(word: String)
    }

    /**
     * Items are looked up by layoutPosition when the click happens; if getItem returns null, for
     * example for a stale position, nothing happens.
     */
    override fun onItemViewAttached(holder: ItemViewHolder) {
        holder.itemView.apply {
            setOnclick {
                getItem(holder.layoutPosition)?.let {
                    callBack.onWordClick(it.word)
                }
            }
            setOnLongClick {
                it?.let { explosionView.explode(it, true) }
                getItem(holder.layoutPosition)?.let {
                    // The row is deleted off the main thread; this adapter's own list is not
                    // changed here.
                    GlobalScope.launch(Dispatchers.IO) {
                        App.db.searchBookwordDao().delete(it)
                    }
                }
                true
            }
        }
    }

    /**
     * payloads are ignored, so each bind sets the whole word text.
     */
    override fun convert(holder: ItemViewHolder, item: SearchBookword, payloads: MutableList<Any>) {
        val tv = holder.itemView.text_view
        tv.text = item.word
    }

}
