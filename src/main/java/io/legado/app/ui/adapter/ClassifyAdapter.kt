package io.legado.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qqxx.calculator.cartoon.R
import io.legado.app.ui.entity.ClassifyBean

/**
 * Filter chips of the comic classification tab; the checked chip is highlighted and a tap goes to
 * the adapter's child-click listener.
 */
class ClassifyAdapter(data: List<ClassifyBean>) :
    BaseQuickAdapter<ClassifyBean, BaseViewHolder>(R.layout.item_select_classify, data) {

    private var folded = false

    /** true folds the chips to the first three rows (15 chips, the 更多 state); false shows all. */
    fun setFolded(folded: Boolean) {
        this.folded = folded
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int =
        if (folded) minOf(FOLDED_COUNT, super.getItemCount()) else super.getItemCount()

    override fun convert(helper: BaseViewHolder, item: ClassifyBean) {
        helper.addOnClickListener(R.id.item_select_classify_layout)
        helper.setText(R.id.classify_tv, item.name)
        helper.setBackgroundRes(R.id.classify_tv, if (item.isCheck == true) R.drawable.app_bg else R.drawable.bg_f3f3f3)
    }

    companion object {
        const val FOLDED_COUNT = 15
    }
}
