/*
 * Feeds a list that mixes express ad slots with book-list rows. convert picks the binding by the
 * view type registered in init. Ad items are handed to ExpressAdHelper with their FrameLayout
 * container. Book items get a title, a book count, up to three covers and tag chips. The activity
 * passed in is used to open BookListDetailActivity when a book row is tapped.
 */
package io.legado.app.ui.main.booklist

import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.bean.AdExpressBean
import io.legado.app.bean.BookListRet
import io.legado.app.ui.main.my.MyCollectionAdapter
import io.legado.app.ui.widget.FlowLayout
import io.legado.app.ui.widget.image.CoverImageView
import org.jetbrains.anko.startActivity

class BookListAdapter(private val activity: BaseActivity, data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        /**
         * An item whose type matches neither constant is not bound by convert.
         */
        const val TYPE_AD: Int = 1
        const val TYPE_BOOK: Int = 2
    }

    init {
        addItemType(TYPE_AD, R.layout.item_list_ad_native_express)
        addItemType(TYPE_BOOK, R.layout.item_book_list)

    }


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Each branch casts its item, so the data must pair TYPE_AD with AdExpressBean and
        // TYPE_BOOK with BookListRet.ListBean.
        when (helper.itemViewType) {
            TYPE_AD -> {
                bindAd(helper, item as AdExpressBean)
            }
            TYPE_BOOK -> {
                bindBook(helper, item as BookListRet.ListBean)
            }
        }
    }


    private fun bindAd(holder: BaseViewHolder, item: AdExpressBean) {
        ExpressAdHelper.showExpressAd(item.expressAd, holder.getView<FrameLayout>(R.id.iv_listitem_express))
    }

    /**
     * Binds one book row (title, book count, covers, tags); a tap opens the list's detail.
     */
    private fun bindBook(holder: BaseViewHolder, item: BookListRet.ListBean) {
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tv_title)
        val tvNum = holder.itemView.findViewById<TextView>(R.id.tv_num)
        val iv_cover_1 = holder.itemView.findViewById<CoverImageView>(R.id.iv_cover_1)
        val iv_cover_2 = holder.itemView.findViewById<CoverImageView>(R.id.iv_cover_2)
        val iv_cover_3 = holder.itemView.findViewById<CoverImageView>(R.id.iv_cover_3)
        val fl_tags = holder.itemView.findViewById<FlowLayout>(R.id.fl_tags)
        tvTitle.text = item.name
        tvNum.text = "共${item.nums}本书"
        // Covers are matched to slots by index, so a null or short covers list gives null to the
        // missing slots; with two covers, iv_cover_3 is loaded with null.
        listOf(iv_cover_1, iv_cover_2, iv_cover_3).forEachIndexed { i, cover ->
            cover.load(item.covers?.getOrNull(i), item.name, null)
        }
        // Old chips from a recycled row are removed before new ones are added; a null tag list and
        // null class names are dropped.
        fl_tags.removeAllViews()
        MyCollectionAdapter.addTagViews(fl_tags, item.tag.orEmpty().mapNotNull { it.className })
        holder.itemView.setOnClickListener {
            // The list's id is passed to the detail screen as the "id" extra.
            activity.startActivity<BookListDetailActivity>("id" to item.id)
        }
    }
}
