package io.legado.app.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.qqxx.calculator.cartoon.R
import io.legado.app.ui.widget.image.CoverImageView

/** Layout of a cell of the stack-room book grids. */
internal val GRID_BOOK_LAYOUT = R.layout.item_library_grid_book

/**
 * Fills a stack-room grid cell with a book's cover and name; a tap on the cell goes to the
 * adapter's child-click listener.
 */
internal fun bindGridBook(helper: BaseViewHolder, cover: String?, name: String?, author: String?) {
    helper.addOnClickListener(R.id.library_grid_book_layout)
    helper.getView<CoverImageView>(R.id.library_grid_book_cover).load(cover, name, author)
    helper.setText(R.id.library_grid_book_name, name)
}
