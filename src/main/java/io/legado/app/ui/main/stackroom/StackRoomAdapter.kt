/*
 * Binds the rows of a multi-type book-store list: a header with an image carousel and shortcut
 * tiles, section separators, four three-column book grids, single book rows and express ad slots.
 * Callers fill the shared lists through setLibraryEntries and setZhCommendList. convert then picks
 * a bind method by the holder's view type. The header and grid rows ignore their row item and draw
 * from the shared lists, while separator, book and ad rows read their own item. The carousel from
 * the last header bind is kept in a field so callers can start, stop and destroy it, and tapping a
 * banner or grid cell opens book details by name and author.
 */
package io.legado.app.ui.main.stackroom

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import org.jetbrains.anko.internals.AnkoInternals

import io.legado.app.ClickEvent
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.bean.AdExpressBean
import io.legado.app.bean.HeadBean
import io.legado.app.bean.LibraryEntriesBean
import io.legado.app.bean.StackRoomClausesBean
import io.legado.app.help.PaletteHelper
import io.legado.app.ui.adapter.ImageAdapter
import io.legado.app.ui.adapter.RecommendPfGridAdapter
import io.legado.app.ui.adapter.RecommendRqGridAdapter
import io.legado.app.ui.adapter.RecommendWjGridAdapter
import io.legado.app.ui.adapter.RecommendXzGridAdapter
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.entity.ZhCommendResponse
import io.legado.app.ui.main.ExploreActivity
import io.legado.app.ui.widget.image.CoverImageView
import io.legado.app.utils.DebugLog

/**
 * list holds the row entities, each of which must report one of the TYPE constants registered in
 * init. activity is used for navigation, analytics and image loading, and channelIdOne is copied
 * into channelId for the header tiles.
 */
class StackRoomAdapter(list: List<MultiItemEntity>, private val activity: BaseActivity, channelIdOne: String) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {

    /**
     * These list instances live as long as the adapter; setLibraryEntries clears and refills them
     * in place instead of assigning new lists.
     */
    private var bannerList = ArrayList<HeadBean>()
    private var popularList = ArrayList<LibraryEntriesBean.PopularBean>()
    private var recommendList = ArrayList<LibraryEntriesBean.RecommendBean>()
    private var newBookList = ArrayList<LibraryEntriesBean.NewBean>()
    private var completeList = ArrayList<LibraryEntriesBean.CompleteBean>()
    private var zhList = ArrayList<ZhCommendResponse.ListBean>()

    /**
     * Sent as the channelId extra by the ranking, new book and finished shortcut tiles in the
     * header.
     */
    private var channelId: String = ""

    init {
        channelId = channelIdOne
        // Each view type gets its own layout, and convert has a branch for exactly these eight
        // types.
        addItemType(TYPE_STACK_HEADER, R.layout.item_table_head)
        addItemType(TYPE_STACK_CLAUSES, R.layout.item_stack_room_thetitleentry)
        addItemType(TYPE_STACK_RANK_RECOMMEND, R.layout.item_library_rq)
        addItemType(TYPE_STACK_POPULAR_RECOMMEND, R.layout.item_library_pf)
        addItemType(TYPE_STACK_NEW_BOOK_RECOMMEND, R.layout.item_library_xz)
        addItemType(TYPE_STACK_COMPLETE_RECOMMEND, R.layout.item_library_wj)
        addItemType(TYPE_STACK_BOOK, R.layout.item_book)
        addItemType(TYPE_STACK_AD_EXPRESS, R.layout.item_library_ad)
    }

    /**
     * Builds a fresh three-column grid over completeList on every bind. A child click casts the
     * clicked item to CompleteBean and opens it by name and author, so the grid must hold only
     * CompleteBean items.
     */
    private fun bindCompleteRecommend(holder: BaseViewHolder) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recommend_wj_recycler_view)
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = gridLayoutManager
        val recommendWjGridAdapter = RecommendWjGridAdapter(completeList)
        recyclerView.adapter = recommendWjGridAdapter
        recommendWjGridAdapter.setOnItemChildClickListener { adapter, view, position ->
            val completeBean = adapter.getItem(position) as LibraryEntriesBean.CompleteBean
            val bookName = completeBean.name
            val author = completeBean.author
            BookInfoLauncher.openBookInfo(activity, bookName, author)
        }
    }

    /**
     * Same pattern as the finished grid, over newBookList with NewBean items.
     */
    private fun bindNewBookRecommend(holder: BaseViewHolder) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recommend_xz_recycler_view)
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = gridLayoutManager
        val recommendXzGridAdapter = RecommendXzGridAdapter(newBookList)
        recyclerView.adapter = recommendXzGridAdapter
        recommendXzGridAdapter.setOnItemChildClickListener { adapter, view, position ->
            val newBean = adapter.getItem(position) as LibraryEntriesBean.NewBean
            val bookName = newBean.name
            val author = newBean.author
            BookInfoLauncher.openBookInfo(activity, bookName, author)
        }
    }

    /**
     * Fills the pf grid from recommendList, not popularList, and expects RecommendBean items in
     * the click handler.
     */
    private fun bindPopularRecommend(holder: BaseViewHolder) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recommend_pf_recycler_view)
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = gridLayoutManager
        val recommendPfGridAdapter = RecommendPfGridAdapter(recommendList)
        recyclerView.adapter = recommendPfGridAdapter
        recommendPfGridAdapter.setOnItemChildClickListener { adapter, view, position ->
            val recommendBean = adapter.getItem(position) as LibraryEntriesBean.RecommendBean
            val bookName = recommendBean.name
            val author = recommendBean.author
            BookInfoLauncher.openBookInfo(activity, bookName, author)
        }
    }

    /**
     * Fills the rq grid from popularList and opens PopularBean entries by name and author.
     */
    private fun bindRankRecommend(holder: BaseViewHolder) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recommend_rq_recycler_view)
        val gridLayoutManager = GridLayoutManager(mContext, 3)
        recyclerView.layoutManager = gridLayoutManager
        val recommendRqGridAdapter = RecommendRqGridAdapter(popularList)
        recyclerView.adapter = recommendRqGridAdapter
        recommendRqGridAdapter.setOnItemChildClickListener { adapter, view, position ->
            val popularBean = adapter.getItem(position) as LibraryEntriesBean.PopularBean
            val bookName = popularBean.name
            val author = popularBean.author
            BookInfoLauncher.openBookInfo(activity, bookName, author)
        }
    }


    /**
     * 清空并重新填充轮播与各推荐列表的数据
     */
    fun setLibraryEntries(libraryEntriesBean: LibraryEntriesBean) {
        // Nothing here notifies the adapter, so the caller must trigger a refresh before rows
        // rebind with the new data.
        bannerList.clear()
        popularList.clear()
        recommendList.clear()
        newBookList.clear()
        completeList.clear()
        bannerList.addAll(libraryEntriesBean.banner)
        popularList.addAll(libraryEntriesBean.popular)
        recommendList.addAll(libraryEntriesBean.recommend)
        newBookList.addAll(libraryEntriesBean.newX)
        completeList.addAll(libraryEntriesBean.complete)
    }

    /**
     * Replaces zhList's contents in place; like setLibraryEntries, it does not notify the adapter.
     */
    fun setZhCommendList(zhCommendResponse: ZhCommendResponse) {
        zhList.clear()
        zhList.addAll(zhCommendResponse.list)
    }


    /**
     * Dispatches on the holder's view type rather than the item class, so each cast relies on type
     * and class matching. For example, a type-5 entity that is not a ZhCommendResponse.ListBean
     * fails with ClassCastException. A type outside the eight constants matches no branch, and
     * that row is left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        DebugLog.logInfo("baseViewHolder.itemViewType=${holder.itemViewType}")
        when (holder.itemViewType) {
            TYPE_STACK_HEADER -> bindHeader(holder)     // 轮播图
            TYPE_STACK_CLAUSES -> bindClauses(holder, item as StackRoomClausesBean)     // 分割条目
            TYPE_STACK_RANK_RECOMMEND -> bindRankRecommend(holder)
            TYPE_STACK_POPULAR_RECOMMEND -> bindPopularRecommend(holder)
            TYPE_STACK_NEW_BOOK_RECOMMEND -> bindNewBookRecommend(holder)
            TYPE_STACK_COMPLETE_RECOMMEND -> bindCompleteRecommend(holder)
            TYPE_STACK_BOOK -> bindBookItem(holder, item as ZhCommendResponse.ListBean)
            TYPE_STACK_AD_EXPRESS -> bindAdExpress(holder, item as AdExpressBean)
        }
    }

    /**
     * The ad is rendered into the ad_library container only when the item carries an express ad.
     * With a null expressAd, the container keeps whatever the recycled view last held.
     */
    private fun bindAdExpress(holder: BaseViewHolder, item: AdExpressBean) {
        DebugLog.logInfo("hhh---, initAd")
        val adLibrary = holder.getView<FrameLayout>(R.id.ad_library)
        item.expressAd?.let { ExpressAdHelper.showExpressAd(it, adLibrary) }
    }


    /**
     * Set by each header bind and null before the first one, so the start, stop and destroy calls
     * below do nothing until a header row has been bound.
     */
    private var banner: Banner<HeadBean, ImageAdapter>? = null

    fun destroyBanner() {
        banner?.destroy()
    }

    fun stopBanner() {
        banner?.stop()
    }

    fun startBanner() {
        banner?.start()
    }

    /**
     * 绑定顶部视图，banner图和各种排行榜等入口
     */
    private fun bindHeader(holder: BaseViewHolder) {
        // This background layout is tinted from a banner cover: item 0 on bind, then the selected
        // page's cover on each page change.
        val bookCityTopBgRlLayout = holder.getView<FrameLayout>(R.id.book_city_top_bg_rl)
        // Each header bind overwrites the field, so lifecycle calls reach the carousel bound most
        // recently.
        banner = holder.getView(R.id.banner)
        val mBannerImgAdapter = ImageAdapter(bannerList)
        banner?.setAdapter(mBannerImgAdapter)
        banner?.setIndicator(CircleIndicator(activity))
        banner?.setBannerGalleryMZ(74)
        // Skipped on an empty list so index 0 is never read.
        if (bannerList.isNotEmpty()) {
            loadCover(bannerList[0].cover, bookCityTopBgRlLayout)
        }
        banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                if (bannerList.isNotEmpty()) {
                    loadCover(bannerList[position].cover, bookCityTopBgRlLayout)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Each tap logs the top cover click event, then looks the book up in bannerList by
        // position rather than using data.
        banner?.setOnBannerListener { data, position ->
            MobclickAgent.onEvent(
                activity,
                ClickEvent.click_topcover_icon.value()
            )
            val headBean = bannerList[position]
            BookInfoLauncher.openBookInfo(activity, headBean.name, headBean.author)
        }
//        排行榜
        holder.getView<LinearLayout>(R.id.ll_ranking_list).setOnClickListener {
            // Logs a column click tagged with the tile's title, then starts
            // LeaderboardComicActivity with type popular, the channel and a title.
            MobclickAgent.onEvent(
                activity,
                ClickEvent.click_column_icon.value(),
                ClickEvent.click_column_icon.buildParamMap("排行榜")
            )
            AnkoInternals.internalStartActivity(
                activity,
                LeaderboardComicActivity::class.java,
                arrayOf(
                    "type" to "popular",
                    "channelId" to channelId,
                    "titleName" to "排行榜"
                )
            )
        }
        //        新书抢先看
        holder.getView<LinearLayout>(R.id.new_book_ll).setOnClickListener {
            // Unlike the other tiles, this one logs no event and passes no type extra. The
            // finished tile below opens the same activity with type finish.
            AnkoInternals.internalStartActivity(
                activity,
                EndLeaderboardActivity::class.java,
                arrayOf(
                    "channelId" to channelId,
                    "titleName" to "新作来啦~"
                )
            )
        }

        //        完结佳作入口
        holder.getView<LinearLayout>(R.id.ll_end).setOnClickListener {
            MobclickAgent.onEvent(
                activity,
                ClickEvent.click_column_icon.value(),
                ClickEvent.click_column_icon.buildParamMap("完结")
            )
            AnkoInternals.internalStartActivity(
                activity,
                EndLeaderboardActivity::class.java,
                arrayOf(
                    "type" to "finish",
                    "channelId" to channelId,
                    "titleName" to "完结佳作"
                )
            )
        }
        //        聚合书源入口
        holder.getView<LinearLayout>(R.id.ll_aggregation_shuyuan).setOnClickListener {
            MobclickAgent.onEvent(
                activity,
                ClickEvent.click_column_icon.value(),
                ClickEvent.click_column_icon.buildParamMap("聚合书源")
            )
            // Starts ExploreActivity with no extras.
            AnkoInternals.internalStartActivity(
                activity,
                ExploreActivity::class.java,
                arrayOf()
            )
        }
    }

    /**
     * The rl_popular_choice container is visible only when conceal is null or empty; for example,
     * a conceal of "1" hides it. tv_left receives item.rightText.
     */
    private fun bindClauses(
        holder: BaseViewHolder, item: StackRoomClausesBean
    ) {
        val rlPopularChoice = holder.getView<RelativeLayout>(R.id.rl_popular_choice)
        if (TextUtils.isEmpty(item.conceal)) {
            rlPopularChoice.visibility = View.VISIBLE
        } else {
            rlPopularChoice.visibility = View.GONE
        }
        holder.setText(R.id.tv_left, item.rightText)
    }


    /**
     * Every view is set on both branches because holders are recycled. Leaving a branch out would
     * let a previous book's text or visibility show through.
     */
    private fun bindBookItem(holder: BaseViewHolder, item: ZhCommendResponse.ListBean) {
        val imEntries = holder.getView<CoverImageView>(R.id.im_entries)
        imEntries.load(item.cover,item.name,item.author)
        // The "更新至" prefix is added only when newestName is non-empty; otherwise the line is
        // cleared, as rows are reused.
        if (!TextUtils.isEmpty(item.newestName)) {
            holder.setText(R.id.update_content_tv, "更新至" + item.newestName)
        } else {
            holder.setText(R.id.update_content_tv, "")
        }
        holder.setText(R.id.tv_book_name, item.name).setText(R.id.tv_book_author, item.author)
            .setText(R.id.tv_book_classify_a, item.categoriesA)
            .setText(R.id.tv_book_classify_b, item.categoriesB)
            .setText(R.id.tv_book_classify_c, item.categoriesC)

        // An empty or null author hides both the author text and view_one next to it.
        if (TextUtils.isEmpty(item.author)) {
            holder.setVisible(R.id.tv_book_author, false)
            holder.setVisible(R.id.view_one, false)
        } else {
            holder.setVisible(R.id.tv_book_author, true)
            holder.setVisible(R.id.view_one, true)
        }


        // Each category label is hidden on its own when empty, so a book with only categoriesA
        // shows a single label.
        if (TextUtils.isEmpty(item.categoriesA)) {
            holder.setVisible(R.id.tv_book_classify_a, false)
        } else {
            holder.setVisible(R.id.tv_book_classify_a, true)
        }

        if (TextUtils.isEmpty(item.categoriesB)) {
            holder.setVisible(R.id.tv_book_classify_b, false)
        } else {
            holder.setVisible(R.id.tv_book_classify_b, true)
        }

        if (TextUtils.isEmpty(item.categoriesC)) {
            holder.setVisible(R.id.tv_book_classify_c, false)
        } else {
            holder.setVisible(R.id.tv_book_classify_c, true)
        }


        holder.setText(R.id.tv_describe, item.description)
        // Only the exact text "连载中" gets the serialize style. Any other non-empty status gets the
        // end style; an empty one clears the badge, as rows are reused.
        if (!TextUtils.isEmpty(item.status)) {
            holder.setText(R.id.tv_book_state, item.status)
            if (item.status == "连载中") {
                holder.setBackgroundRes(R.id.tv_book_state, R.drawable.shape_books_state_serialize)
                holder.setTextColor(R.id.tv_book_state, mContext.resources.getColor(R.color.booksEA4B4B))
            } else {
                holder.setBackgroundRes(R.id.tv_book_state, R.drawable.shape_books_state_end)
                holder.setTextColor(R.id.tv_book_state, mContext.resources.getColor(R.color.books07C42B))
            }
        } else {
            holder.setText(R.id.tv_book_state, "")
            holder.setBackgroundRes(R.id.tv_book_state, 0)
        }

    }

    /**
     * Loads the URL as a bitmap into a new PaletteTarget and shows the default book image
     * meanwhile. Glide.with(activity) ties the request to the activity's lifecycle.
     */
    private fun loadCover(url: String, bookCityTopBgRlLayout: FrameLayout) {
        Glide.with(activity)
            .asBitmap()
            .load(url)
            .placeholder(R.mipmap.ic_book_default)
            .into(PaletteTarget(bookCityTopBgRlLayout))
    }

    /**
     *  获取封面图片，然后获取图片的调色板，取出，并传递给图层，由主导色填充
     */
    class PaletteTarget(private val layout: FrameLayout) : CustomTarget<Bitmap>() {
        /**
         * Hands the decoded bitmap and the target layout to PaletteHelper, which applies the
         * colour.
         */
        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            PaletteHelper.setPaletteColor(bitmap, layout)
        }

        /**
         * Nothing to release, since this target keeps no reference to the bitmap.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            //do noting
        }
    }

    /**
     * These are only distinct keys shared by addItemType and convert. Their numeric order does not
     * set the order of rows, which comes from the list passed in.
     */
    companion object {
        const val TYPE_STACK_HEADER = 6 ///头部 轮播 入口
        const val TYPE_STACK_CLAUSES = 0 ///分割条目
        const val TYPE_STACK_RANK_RECOMMEND = 1 ///人气推荐
        const val TYPE_STACK_POPULAR_RECOMMEND = 2
        const val TYPE_STACK_NEW_BOOK_RECOMMEND = 3
        const val TYPE_STACK_COMPLETE_RECOMMEND = 4
        const val TYPE_STACK_BOOK = 5
        const val TYPE_STACK_AD_EXPRESS = 7

    }
}
