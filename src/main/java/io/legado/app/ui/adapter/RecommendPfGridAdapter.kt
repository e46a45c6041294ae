/*
 * Binds each recommended book into the shared grid cell through bindGridBook, so taps reach the
 * adapter's child-click listener.
 */
package io.legado.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.legado.app.bean.LibraryEntriesBean

/**
 * Stack-room grid of recommended books: cover and name of each.
 */
class RecommendPfGridAdapter(data: List<LibraryEntriesBean.RecommendBean>) :
    BaseQuickAdapter<LibraryEntriesBean.RecommendBean, BaseViewHolder>(GRID_BOOK_LAYOUT, data) {

    override fun convert(helper: BaseViewHolder, item: LibraryEntriesBean.RecommendBean) {
        // The author goes only to the cover view's load; the cell shows the name as text.
        bindGridBook(helper, item.cover, item.name, item.author)
    }
}
