/*
 * Lists scanned files and keeps the user's choice in selectedItems, which the host reads after
 * each onSelectionChanged. localUris, filled from the shelf's bookUrls, decides which files are
 * already shelved. isSelectable combines that check with not being a directory, and the tap
 * handler, selectAll, bookCount and the checkbox in convert all use it. setLocalUris prunes the
 * selection, so it never keeps a file that has since reached the shelf.
 */
package io.legado.app.ui.book.local

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import android.view.View
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.SimpleRecyclerAdapter
import io.legado.app.utils.ScannedFile
import kotlinx.android.synthetic.main.item_import_book.view.*
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Rows of a local scan: a folder opens (onUriPicked), a book not yet on the shelf can be selected.
 */
class ImportBookAdapter(context: Context, private val listener: SelectionListener) :
    SimpleRecyclerAdapter<ScannedFile>(context, R.layout.item_import_book) {

    interface SelectionListener {
        fun onSelectionChanged()
        fun onUriPicked(uri: Uri)
    }

    /**
     * Keeps files in the order they were picked.
     */
    val selectedItems = LinkedHashSet<ScannedFile>()
    private var localUris: Set<String> = emptySet()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    fun setBooks(books: List<ScannedFile>) = setItems(books)

    fun clearItems() = setItems(null)

    /** Marks the books already on the shelf (their bookUrls); they can no longer be selected. */
    fun setLocalUris(uris: List<String>) {
        localUris = uris.toSet()
        // Files that have just become shelved are dropped from the selection before the rows
        // redraw.
        selectedItems.removeAll { isOnShelf(it) }
        notifyDataSetChanged()
        listener.onSelectionChanged()
    }

    fun selectAll(selected: Boolean) {
        selectedItems.clear()
        // Directories and shelved files are skipped, so selectAll(true) selects exactly
        // bookCount() rows.
        if (selected) selectedItems.addAll(items.filter(::isSelectable))
        notifyDataSetChanged()
        listener.onSelectionChanged()
    }

    /** How many rows can be selected: the books not yet on the shelf. */
    fun bookCount(): Int = items.count(::isSelectable)

    private fun isOnShelf(file: ScannedFile) = file.uri.toString() in localUris

    private fun isSelectable(file: ScannedFile) = !file.isDirectory && !isOnShelf(file)

    override fun onItemViewAttached(holder: ItemViewHolder) {
        holder.itemView.setOnClickListener {
            // A position with no item ends the tap.
            val file = getItem(holder.layoutPosition) ?: return@setOnClickListener
            when {
                file.isDirectory -> listener.onUriPicked(file.uri)
                isSelectable(file) -> {
                    // Toggles the file: remove returns false when the file was not selected, and
                    // then it is added. A shelved file matches no branch, so tapping it does
                    // nothing.
                    if (!selectedItems.remove(file)) selectedItems.add(file)
                    notifyItemChanged(holder.layoutPosition)
                    listener.onSelectionChanged()
                }
            }
        }
    }

    override fun convert(holder: ItemViewHolder, item: ScannedFile, payloads: MutableList<Any>) {
        holder.itemView.apply {
            tv_import_name.text = item.name
            tv_import_info.text = when {
                item.isDirectory -> "文件夹"
                isOnShelf(item) -> "已在书架"
                else -> Formatter.formatFileSize(context, item.size) + "  " + dateFormat.format(item.date)
            }
            // INVISIBLE rather than GONE keeps the space the box takes, so every row keeps the
            // same layout.
            cb_import_book.visibility = if (isSelectable(item)) View.VISIBLE else View.INVISIBLE
            cb_import_book.isChecked = item in selectedItems
        }
    }
}
