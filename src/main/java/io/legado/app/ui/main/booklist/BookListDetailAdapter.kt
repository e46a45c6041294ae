/*
 * Binds the rows of a book list using two layouts, one for the list's info header and one for each
 * book, chosen by item type. convert casts each entity to the bean its type expects, so a header
 * row must hold an InfoBean and a book row a ListDetailBean. The header fills a flow layout with
 * one text chip per tag. Book rows set the count, text, cover and status badge, plus a click that
 * opens the book's details.
 */
package io.legado.app.ui.main.booklist

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import io.legado.app.bean.BookListDetailRet
import io.legado.app.bean.TagBean
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.widget.FlowLayout
import io.legado.app.ui.widget.image.CoverImageView
import io.legado.app.utils.DimenUtils
import io.legado.app.utils.NumberFormatter

class
BookListDetailAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    // These are the type ids given to addItemType. The base adapter picks a layout from each
    // entity's item type, so the beans must report these same values.
    private var topItemType = 11
    private val listItemType = 21

    init {
        addItemType(topItemType, R.layout.vh_book_list_detail_top)
        addItemType(listItemType, R.layout.item_library_entries)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            topItemType -> bindInfo(helper, item as BookListDetailRet.InfoBean)
            listItemType -> bindListItem(helper, item as BookListDetailRet.ListDetailBean)
        }
    }

    private fun bindInfo(holder: BaseViewHolder, bean: BookListDetailRet.InfoBean) {
        holder.setText(R.id.tv_title, bean.Name)
            .setText(R.id.tv_description, bean.Description)
        addTags(bean.Tag, holder.getView(R.id.fl_tags))
    }

    private fun bindListItem(holder: BaseViewHolder, bean: BookListDetailRet.ListDetailBean) {
        // Nums is parsed with Integer.valueOf, so it must be a decimal string; a null or
        // non-numeric value throws here.
        holder.setText(R.id.tv_book_number, NumberFormatter.formatCount(Integer.valueOf(bean.Nums)))
            .setText(R.id.tv_book_name, bean.Name)
            .setText(R.id.tv_describe, bean.Description)
            .setText(R.id.tv_book_author, bean.Author)
            .setText(R.id.tv_book_classify, bean.CateName)
        val bookStateTv = holder.getView<TextView>(R.id.tv_book_state)

        val coverImg = holder.getView<CoverImageView>(R.id.im_entries)
        coverImg.load(bean.Cover, bean.Name, bean.Author)

        // Only "0", "1" and "2" set the badge's text, color and background; any other status makes
        // no change to the badge.
        when (bean.Status) {
            "0" -> {
                bookStateTv.setText("连载中")
                bookStateTv.setTextColor(mContext.getResources().getColor(R.color.booksEA4B4B))
                bookStateTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_books_state_serialize))
            }
            "1" -> {
                bookStateTv.setText("已完结")
                bookStateTv.setTextColor(mContext.getResources().getColor(R.color.books07C42B))
                bookStateTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_books_state_end))
            }
            "2" -> {
                bookStateTv.setText("已太监")
                bookStateTv.setTextColor(mContext.getResources().getColor(R.color.F859098))
                bookStateTv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_books_state_eunuch))
            }
        }
        holder.itemView.setOnClickListener {
            val author = bean.Author
            // A book without an author opens no details screen, so the click does nothing.
            if (author != null) {
                BookInfoLauncher.openBookInfo(
                    mContext,
                    bean.Name,
                    author
                )
            }
        }
    }

    private fun addTags(tags: MutableList<TagBean>?, fl: FlowLayout) {
        // Old chips are removed first because the header view can be bound again, for example
        // after a refresh. A null or empty list leaves the layout empty.
        fl.removeAllViews()
        if (tags != null && tags.size > 0) {
            // All chips share one params object, which gives each 12dp on the right and 4dp above
            // and below.
            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )

            layoutParams.rightMargin = DimenUtils.dpToPx(12)
            layoutParams.topMargin = DimenUtils.dpToPx(4)
            layoutParams.bottomMargin = DimenUtils.dpToPx(4)

            tags.forEach {
                val tagView = TextView(mContext)
                // The chip text joins the class name and count with a space, for example "x 3"; a
                // null name prints as "null".
                tagView.text = it.className + " " + it.count
                tagView.setTextColor(Color.parseColor("#2A2D2F"))
                tagView.textSize = 12f
                tagView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_tag_bg))
                tagView.setPadding(DimenUtils.dpToPx(12), DimenUtils.dpToPx(4), DimenUtils.dpToPx(12), DimenUtils.dpToPx(4))
                fl.addView(tagView, layoutParams)
            }
        }
    }

}
