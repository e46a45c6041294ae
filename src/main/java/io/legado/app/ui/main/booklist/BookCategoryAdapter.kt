/*
 * Renders category rows in a multi-item RecyclerView adapter, each showing a title and a flow of
 * tappable tag chips built from a BookCategoryRet's tag list. convert picks the binding by view
 * type, so only TYPE_CATEGORY rows are bound. bindCategory sets the title and hands the tags to
 * bindTags, which rebuilds every chip on each bind. Taps go to onTagClickListener with the row
 * position and the tapped tag, and a changed selection shows only after the row is bound again.
 */
package io.legado.app.ui.main.booklist

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import io.legado.app.bean.BookCategoryRet
import io.legado.app.bean.TagBean
import io.legado.app.ui.widget.FlowLayout
import io.legado.app.ui.widget.SelectCategoryLayout
import io.legado.app.utils.DimenUtils

class BookCategoryAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        /**
         * View-type key registered in init; an item must report this value as its item type to be
         * drawn with vh_select_category.
         */
        const val TYPE_CATEGORY: Int = 22
    }

    init {
        addItemType(TYPE_CATEGORY, R.layout.vh_select_category)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_CATEGORY -> {
                // The cast assumes each TYPE_CATEGORY item is a BookCategoryRet; items of any
                // other type fall through the when and are left unbound.
                bindCategory(helper, item as BookCategoryRet)
            }
        }

    }

    private fun bindCategory(holder: BaseViewHolder, item: BookCategoryRet) {
        holder.setText(R.id.tv_category_title, item.title)
        val flowLayout = holder.getView<FlowLayout>(R.id.fl_tags)
        val tags = item.list
        bindTags(holder, tags, flowLayout)
    }

    private fun bindTags(holder: BaseViewHolder, tags: List<TagBean>, flowLayout: FlowLayout) {
        // A recycled row still holds the previous item's chips, so they are cleared first; without
        // this, tags would pile up with each bind.
        flowLayout.removeAllViews()
        if (tags.size <= 0)
            return
        // One params object is reused for every chip, giving each a 6dp margin on every side.
        val marginLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        marginLayoutParams.leftMargin = DimenUtils.dpToPx(6)
        marginLayoutParams.rightMargin = DimenUtils.dpToPx(6)
        marginLayoutParams.topMargin = DimenUtils.dpToPx(6)
        marginLayoutParams.bottomMargin = DimenUtils.dpToPx(6)
        for (tag in tags) {
            val tv = TextView(mContext)
            tv.text = "${tag.className}"

            // Only the background drawable marks selection; the text colour is the same in both
            // branches.
            if (tag.isSelect) {
                tv.setTextColor(Color.parseColor("#2A2D2F"))
                tv.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.yellow_bg_14))
            } else {
                tv.setTextColor(Color.parseColor("#2A2D2F"))
                tv.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.shape_tag_bg))
            }
            tv.setPadding(DimenUtils.dpToPx(15), DimenUtils.dpToPx(4), DimenUtils.dpToPx(15), DimenUtils.dpToPx(4))
            tv.tag = tag.classId
            tv.setOnClickListener {
                // layoutPosition is read when the tap happens, not at bind time, so it reflects
                // the row's current place in the list.
                onTagClickListener?.onTagClick(holder.layoutPosition, tag)
            }
            flowLayout.addView(tv, marginLayoutParams)
        }

    }

    /**
     * Set by the host; while it is null, taps on chips do nothing.
     */
    var onTagClickListener: SelectCategoryLayout.OnTagClickListener? = null

}
