/*
 * Binds a mixed list of library rows, where view type 1 holds an express ad and type 2 a book
 * entry. The init block maps each type to its layout. convert switches on the holder's view type
 * and casts the item to the matching class, so an item whose type and class disagree fails the
 * cast. Book rows set every text, visibility and badge on each bind, in both branches, because a
 * recycled holder keeps whatever the previous item left.
 */
package io.legado.app.ui.main.stackroom

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.bean.AdExpressBean
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.ui.widget.image.CoverImageView

class BookListAdapter(activity: BaseActivity, data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity,
        BaseViewHolder>(data) {

    init {
        // These numbers must match getItemType of the items: 1 goes with AdExpressBean and 2 with
        // ClassificationDetailsBean.ListBean.
        addItemType(1, R.layout.item_library_ad)
        addItemType(2, R.layout.item_book)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any other view type binds nothing.
        when (helper.itemViewType) {
            1 -> bindAdExpress(helper, item as AdExpressBean)
            2 -> bindBookItem(helper, item as ClassificationDetailsBean.ListBean)
        }
    }

    private fun bindAdExpress(holder: BaseViewHolder, bean: AdExpressBean) {
        // When expressAd is null nothing is touched, so default_iv keeps its earlier visibility
        // and ad_library its earlier content. Otherwise the placeholder is hidden and the ad is
        // drawn into ad_library.
        if (bean.expressAd != null) {
            holder.setVisible(R.id.default_iv, false)
            ExpressAdHelper.showExpressAd(bean.expressAd, holder.getView<FrameLayout>(R.id.ad_library))
        }
    }

    private fun bindBookItem(holder: BaseViewHolder, bean: ClassificationDetailsBean.ListBean) {
        val imageview = holder.getView<CoverImageView>(R.id.im_entries)
        imageview.load(bean.cover, bean.name, bean.author)

        // update_content_tv shows a non-empty newestName and is cleared otherwise, as rows are
        // reused.
        if (!TextUtils.isEmpty(bean.newestName))
            holder.setText(R.id.update_content_tv, "更新至" + bean.newestName)
        else
            holder.setText(R.id.update_content_tv, "")
        holder
                .setText(R.id.tv_book_name, bean.name)
                .setText(R.id.tv_book_author, bean.author)
                .setText(R.id.tv_book_classify_a, bean.categoriesA)
                .setText(R.id.tv_book_classify_b, bean.categoriesB)
                .setText(R.id.tv_book_classify_c, bean.categoriesC)
        // view_one is shown or hidden together with the author text.
        if (TextUtils.isEmpty(bean.author)) {
            holder.setVisible(R.id.tv_book_author, false)
            holder.setVisible(R.id.view_one, false)
        } else {
            holder.setVisible(R.id.tv_book_author, true)
            holder.setVisible(R.id.view_one, true)
        }

        // Each category label is shown only when its own text is non-empty, and the labels are
        // independent; for example, an empty A with a set B hides only A.
        if (TextUtils.isEmpty(bean.categoriesA)) {
            holder.setVisible(R.id.tv_book_classify_a, false)
        } else {
            holder.setVisible(R.id.tv_book_classify_a, true)
        }

        if (TextUtils.isEmpty(bean.categoriesB)) {
            holder.setVisible(R.id.tv_book_classify_b, false)
        } else {
            holder.setVisible(R.id.tv_book_classify_b, true)
        }
        if (TextUtils.isEmpty(bean.categoriesC)) {
            holder.setVisible(R.id.tv_book_classify_c, false)
        } else {
            holder.setVisible(R.id.tv_book_classify_c, true)
        }
        val no1_no2_no3_iv = holder.getView<ImageView>(R.id.leader_board_no_iv)
        // Ranks 1 to 3 show a medal image and hide the text label, and 0 hides both. Any other
        // value, negatives included, hides the image and shows text; for example, no = 7 gives
        // "NO.7".
        when (bean.no) {
            3 -> {
                no1_no2_no3_iv.visibility = View.VISIBLE
                no1_no2_no3_iv.setImageResource(R.mipmap.leader_board_no3)
                holder.setVisible(R.id.leader_board_no_tv, false)
            }
            2 -> {
                no1_no2_no3_iv.visibility = View.VISIBLE
                no1_no2_no3_iv.setImageResource(R.mipmap.leader_board_no2)
                holder.setVisible(R.id.leader_board_no_tv, false)
            }
            1 -> {
                no1_no2_no3_iv.visibility = View.VISIBLE
                no1_no2_no3_iv.setImageResource(R.mipmap.leader_board_no1)
                holder.setVisible(R.id.leader_board_no_tv, false)
            }
            0 -> {
                no1_no2_no3_iv.visibility = View.GONE
                holder.setVisible(R.id.leader_board_no_tv, false)
            }
            else -> {
                no1_no2_no3_iv.visibility = View.GONE
                holder.setVisible(R.id.leader_board_no_tv, true)
                holder.setText(R.id.leader_board_no_tv, "NO." + bean.no)
            }
        }

        //赋值
        holder.setText(R.id.tv_describe, bean.description)

        // An empty status clears the badge, as rows are reused. Only the exact string "连载中" gets
        // the serialize style and red text. Every other status gets the end style and green text.
        if (!TextUtils.isEmpty(bean.status)) {
            holder.setText(R.id.tv_book_state, bean.status)
            if (bean.status == "连载中") {
                holder.setBackgroundRes(R.id.tv_book_state, R.drawable.shape_books_state_serialize)
                holder.setTextColor(R.id.tv_book_state, mContext.resources.getColor(R.color.booksEA4B4B))
            } else {
                holder.setBackgroundRes(R.id.tv_book_state, R.drawable.shape_books_state_end)
                holder.setTextColor(R.id.tv_book_state, mContext.resources.getColor(R.color.books07C42B))
            }
        } else {
            holder.setText(R.id.tv_book_state, "")
            // Resource 0 removes the background, so no badge shape is left over from a reused row.
            holder.setBackgroundRes(R.id.tv_book_state, 0)
        }
    }

}
