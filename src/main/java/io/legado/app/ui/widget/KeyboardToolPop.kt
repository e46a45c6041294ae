/*
 * A full-width popup showing a horizontal row of strings; tapping one passes that string to the
 * listener. The constructor inflates the layout, sets the window flags and then builds the
 * RecyclerView and its adapter from chars.
 */
package io.legado.app.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.R.id
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.SimpleRecyclerAdapter

class KeyboardToolPop(
        context: Context,
        private val chars: List<String>,
        val listener: ToolSelectListener?
) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_keyboard_tool, null)
        setContentView(contentView)
        isTouchable = true
        isOutsideTouchable = false
        // Being non-focusable leaves key input with the window underneath, and with outside
        // touches disabled it does not receive touches outside itself.
        isFocusable = false
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // Relies on setContentView having run in init first; otherwise the recycler lookups would
        // find nothing.
        val contentView = contentView
        val adapter = Adapter(contentView.context)
        contentView.findViewById<RecyclerView>(id.recycler_view).layoutManager = LinearLayoutManager(contentView.context, RecyclerView.HORIZONTAL, false)
        contentView.findViewById<RecyclerView>(id.recycler_view).adapter = adapter
        adapter.setItems(chars)
    }

    inner class Adapter(context: Context) : SimpleRecyclerAdapter<String>(context, R.layout.item_fillet_text) {

        override fun onItemViewAttached(holder: ItemViewHolder) {
            holder.itemView.setOnClickListener {
                // The position is read at click time, so a recycled or moved holder reports the
                // item it shows now; a position with no item is ignored.
                getItem(holder.layoutPosition)?.let {
                    listener?.onToolSelected(it)
                }
            }
        }

        override fun convert(holder: ItemViewHolder, item: String, payloads: MutableList<Any>) {
            holder.itemView.findViewById<TextView>(id.text_view).text = item
        }

    }

    /**
     * Receives the tapped string exactly as it appears in chars.
     */
    interface ToolSelectListener {

        fun onToolSelected(tool: String)

    }

}
