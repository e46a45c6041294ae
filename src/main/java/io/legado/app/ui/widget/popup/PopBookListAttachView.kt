/*
 * Shows a list of sort options as an attached popup, with onCreate wiring a RecyclerView to an
 * adapter over the caller's SortItem list. Tapping a row marks only that item as selected and
 * redraws the list. It then dismisses the popup when autoDismiss is set and reports the item's
 * value and position to the listener. Selection is written into the caller's list objects, so it
 * carries over to any later popup built from the same list.
 */
package io.legado.app.ui.widget.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.core.AttachPopupView
import com.qqxx.calculator.cartoon.R
import io.legado.app.utils.DebugLog
import io.legado.app.R as AppR

class PopBookListAttachView(
    context: Context,
    private val items: ArrayList<SortItem>,
    private val onSortListener: OnSortSelectListener
) : AttachPopupView(context) {
    private var adapter: SortAdapter? = null
    private var viewCache: HashMap<Int, View?>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_book_list_sort
    }

    override fun onCreate() {
        super.onCreate()
        DebugLog.logInfo("hhh---BookListSortPop onCreate")

        adapter = SortAdapter(R.layout.item_pop_book_list_sort, items)
        (findViewCached(AppR.id.rv_pop_book_list_sort) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (findViewCached(AppR.id.rv_pop_book_list_sort) as RecyclerView).adapter = adapter

    }

    /**
     * Looks each view up once and keeps the result by id; a null result is stored too, but it
     * counts as a miss, so it is looked up again next time.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    class SortItem(private var title: String? = null) {

        var value: String? = null //实际查询带的数据
        /**
         * Drives both the visibility of the check icon and the row's own selected state.
         */
        var isSelected = false

        fun getTitle(): String? {
            return title
        }
    }

    interface OnSortSelectListener {


        fun onSortSelected(sortValue: String?, index: Int)
    }

    private inner class SortAdapter(layoutResId: Int, data: List<SortItem>) :
        BaseQuickAdapter<SortItem, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: SortItem) {
            helper.setText(R.id.tv_text, item.getTitle())
            helper.setVisible(R.id.iv_image, item.isSelected)
            helper.itemView.isSelected = item.isSelected
            helper.itemView.setOnClickListener {
                // Clears every other item first, so only the tapped item stays marked.
                for (other in getData()) other.isSelected = false
                item.isSelected = true
                this@PopBookListAttachView.adapter?.notifyDataSetChanged()
                if (popupInfo.autoDismiss) {
                    dismiss()
                }
                onSortListener.onSortSelected(item.value, helper.layoutPosition)
            }
        }
    }
}
