/*
 * Shows a filterable, paged grid of comics. On the first resume it fetches classification data
 * through BookListViewModel, builds single-select grids for tag, serial status, audience and area,
 * then requests books with the current filters and sort. Every filter or sort choice stores its
 * pinyin key and display name in fields, resets ptrLayout to page 1, shows loading_frame and calls
 * loadBooks, which reads those fields plus ptrLayout.pageIndex. ptrLayout's refresh and load-more
 * callbacks call the same loadBooks. Scrolling the list down hides the filter panel behind a
 * one-line summary built from the name fields, and tapping that summary reopens the panel.
 */
package io.legado.app.ui.main.booklist

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent

import io.legado.app.ClickEvent
import io.legado.app.base.BaseActivity
import io.legado.app.base.VMBaseFragment
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.ui.adapter.ClassifyAdapter
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.entity.ClassifyBean
import io.legado.app.ui.main.stackroom.BookListAdapter
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.AppSettings
import io.legado.app.utils.DimenUtils
import io.legado.app.utils.ViewModelUtils
import io.legado.app.utils.logInfo
import io.legado.app.utils.observeEvent

import kotlinx.android.synthetic.main.fragment_book_comic_list.*
import org.jetbrains.anko.support.v4.startActivity

import java.util.ArrayList

class BookListComicFragment : VMBaseFragment<BookListViewModel>(R.layout.fragment_book_comic_list) {
    /**
     * Query values passed on every loadBooks call; an empty pinyin is the key carried by each "全部"
     * entry, so it stands for no filter in that group.
     */
    private var channelId = ""
    private var statusPinyin = ""
    private var audiencePinyin = ""
    private var areaPinyin = ""
    private var tagPinyin = ""
    private var sortType = ""

    /**
     * Display names read only by collapseFilters to build label_tv; they start at the labels of
     * the default choices.
     */
    private var tagName = "全部"
    private var statusName= "全部"
    private var audienceName = "全部"
    private var areaName = "全部"
    private var sortName = "按人气"

    private var classification: BooksClassificationBean? = null
    private var initialized = false  // 标志位：防止HTTP请求被重复调用
    /**
     * Fold state of the tag grid, shared by the extend_more_tv and pack_tv handlers and by the
     * first setFolded call in loadClassification.
     */
    private var folded = true
    /**
     * Passed to BookListAdapter and to ptrLayout.setData for page 1; loadBooks clears and refills
     * it rather than replacing the field.
     */
    private var bookList = ArrayList<MultiItemEntity>()
    private val tagList = ArrayList<ClassifyBean>()  //频道分类List
    private val statusList = ArrayList<ClassifyBean>()  //连载状态List
    private val audienceList = ArrayList<ClassifyBean>() //受众List
    private val areaList = ArrayList<ClassifyBean>()  //漫画地区List
    private var tagAdapter: ClassifyAdapter? = null  //频道分类adapter
    private var stateAdapter: ClassifyAdapter? = null  //连载状态adapter
    private var audienceAdapter: ClassifyAdapter? = null  //受众adapter
    private var areaAdapter: ClassifyAdapter? = null  //地区adapter
    private var bookListAdapter: BookListAdapter? = null

    private var expandAnim: Animation? = null
    private var shrinkAnim: Animation? = null

    /**
     * Order matters: resetParams fills channelId and sortType before the classification callback
     * can call loadBooks, and loadAnimations fills expandAnim before the summary bar's click
     * handler can play it.
     */
    private fun initData() {
        resetParams()
        loadClassification()
        loadAnimations()
    }
    /**
     * Called only from the classification callback, so classification is set here. Each of the
     * three lists gets a checked "全部" entry with empty pinyin, then one unchecked entry per server
     * item; a second call would append duplicates.
     */
    private fun setupClassifyFilters() {
        //创建状态
        statusList.add(ClassifyBean("全部", "", "0", true))
        for (classify in classification!!.status) {
            statusList.add(ClassifyBean(classify.name, classify.pinyin, "0", false))
        }
        stateAdapter = ClassifyAdapter(statusList)
        state_recycler_view.layoutManager = GridLayoutManager(activity as BaseActivity, 5)
        state_recycler_view.adapter = stateAdapter
        // Single-select: every checked item is cleared, the tapped one is checked, then the query
        // restarts at page 1. E.g. tapping position 2 of [全部, A, B] leaves only B checked and sets
        // statusPinyin to B's pinyin.
        stateAdapter?.setOnItemChildClickListener { adapter, _, position ->
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_state_btn.value())
            val classifyBean = adapter.getItem(position) as ClassifyBean
            for (item in statusList) {
                if (item.isCheck) {
                    item.isCheck = false
                }
            }
            classifyBean.isCheck = true
            stateAdapter?.notifyDataSetChanged()
            statusPinyin = classifyBean.pinyin
            statusName = classifyBean.name
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }
        //创建受众分类
        audienceList.add(ClassifyBean("全部", "", "0", true))
        for (classify in classification!!.audience) {
            audienceList.add(ClassifyBean(classify.name, classify.pinyin, "0", false))
        }
        audienceAdapter = ClassifyAdapter(audienceList)
        audience_recycler_view.layoutManager = GridLayoutManager(activity as BaseActivity, 5)
        audience_recycler_view.adapter = audienceAdapter
        // Same single-select pattern as the status grid, writing audiencePinyin and audienceName.
        audienceAdapter?.setOnItemChildClickListener { adapter, _, position ->
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_sexage_btn.value())
            val classifyBean = adapter.getItem(position) as ClassifyBean
            for (item in audienceList) {
                if (item.isCheck) {
                    item.isCheck = false
                }
            }
            classifyBean.isCheck = true
            audienceAdapter?.notifyDataSetChanged()
            audiencePinyin = classifyBean.pinyin
            audienceName = classifyBean.name
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }
        //创建地区分类
        areaList.add(ClassifyBean("全部", "", "0", true))
        for (classify in classification!!.area) {
            areaList.add(ClassifyBean(classify.name, classify.pinyin, "0", false))
        }
        areaAdapter = ClassifyAdapter(areaList)
        area_recycler_view.layoutManager = GridLayoutManager(activity as BaseActivity, 5)
        area_recycler_view.adapter = areaAdapter
        // Same single-select pattern, writing areaPinyin and areaName.
        areaAdapter?.setOnItemChildClickListener { adapter, _, position ->
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_area_btn.value())
            val classifyBean = adapter.getItem(position) as ClassifyBean
            for (item in areaList) {
                if (item.isCheck) {
                    item.isCheck = false
                }
            }
            classifyBean.isCheck = true
            areaAdapter?.notifyDataSetChanged()
            areaPinyin = classifyBean.pinyin
            areaName = classifyBean.name
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }
    }
    private fun resetParams(){
        // channelId comes from AppSettings on every reset and is used as a string in every book
        // request.
        channelId = AppSettings.getReadingPreference().toString()
        statusPinyin = ""
        audiencePinyin = ""
        areaPinyin = ""
        tagPinyin = ""
        // Matches the initial sortName, so the default request and the summary label agree.
        sortType = "popular"
    }
    /**
     * Builds tagAdapter over tagList, which loadClassification fills later before calling
     * setNewData with that same list.
     */
    private fun setupBookList() {
        classify_recycler_view.layoutManager = GridLayoutManager(activity as BaseActivity, 5)
        tagAdapter = ClassifyAdapter(tagList)
        classify_recycler_view.adapter = tagAdapter
        // Same single-select pattern for the channel tag grid, writing tagPinyin and tagName.
        tagAdapter?.setOnItemChildClickListener { adapter, _, position ->
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_tag_btn.value())
            val classifyBean = adapter.getItem(position) as ClassifyBean
            for (item in tagList) {
                if (item.isCheck) {
                    item.isCheck = false
                }
            }
            classifyBean.isCheck = true
            tagAdapter?.notifyDataSetChanged()
            tagPinyin = classifyBean.pinyin
            tagName = classifyBean.name
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }

        bookListAdapter = BookListAdapter(activity as BaseActivity, bookList)
        ptrLayout.setLimit(15)
        ptrLayout.setupAdapter(activity as BaseActivity, bookListAdapter)
        ptrLayout.setLoadMoreEndViewGone(false)
        // Both pull-to-refresh and load-more reuse loadBooks, which sends whatever page
        // ptrLayout.pageIndex holds at that moment.
        ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
            override fun onLoadMore() {
                loadBooks()
            }
            override fun onRefresh() {
                loadBooks()
            }
        })
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is the vertical scroll in pixels, so only a downward move of more than 10
                // pixels in one callback collapses the panel; small moves and upward scrolls leave
                // it open.
                if (dy > 10) {
                    collapseFilters()
                }
            }
        })
        // Items are cast to ClassificationDetailsBean.ListBean, and the detail screen is opened by
        // book name and author.
        bookListAdapter?.setOnItemClickListener { adapter, _, position ->
            val listBean = adapter.getItem(position) as ClassificationDetailsBean.ListBean
            BookInfoLauncher.openBookInfo(activity as BaseActivity, listBean.name, listBean.author)
        }
    }
    private fun setupClickListeners() {
        search_iv.setOnClickListener{ startActivity<SearchActivity>() }
        extend_more_tv.setOnClickListener {
        // folded starts true, and in that state the toggle reads "更多".
        folded = !folded
        if (folded) {
            extend_more_tv.text = "更多"
        } else {
            // Unfolding checks whether the tags fill whole rows of the 5-column grid. With 10
            // tags, 10 % 5 == 0, so extend_more_tv is hidden and pack_tv shown instead; with 12
            // tags the remainder is 2, and extend_more_tv itself reads "收起".
            if (tagList.size % 5 == 0) {
                extend_more_tv.visibility = View.INVISIBLE
                pack_tv.visibility = View.VISIBLE
            } else {
                extend_more_tv.text = "收起"
                extend_more_tv.visibility = View.VISIBLE
                pack_tv.visibility = View.GONE
            }
        }
        tagAdapter?.setFolded(folded)
    }
        // pack_tv is made visible only while unfolded, so a tap here folds the grid and hands the
        // toggle role back to extend_more_tv.
        pack_tv.setOnClickListener {
            folded = !folded
            if (folded) {
                extend_more_tv.text = "更多"
                extend_more_tv.visibility = View.VISIBLE
                pack_tv.visibility = View.GONE
            }
            tagAdapter?.setFolded(folded)
        }
        // Local flag captured by the listener below; while it is true the next tap shows
        // type_layout and switches to the up arrow, and the tap after that reverses both.
        var flag = true
        arrow_iv.setOnClickListener {
            if (flag) {
                type_layout.visibility = View.VISIBLE
                flag = false
                arrow_iv.setImageResource(R.mipmap.up_arrow_icon)
            } else {
                type_layout.visibility = View.GONE
                flag = true
                arrow_iv.setImageResource(R.mipmap.down_arrow_icon)
            }
        }

        //点击展开
        top_hint_layout.setOnClickListener {
            // Reverses collapseFilters: plays expandAnim and swaps the summary bar back for the
            // full filter panel.
            top_layout.startAnimation(expandAnim)
            top_layout.visibility = View.VISIBLE
            top_hint_layout.visibility = View.GONE
        }
        // The three sort buttons share one pattern: the chosen one gets the dp_17 size and
        // color333, the other two dp_14 and color666, then its sortType and sortName are stored
        // and page 1 reloads.
        popularity_tv.setOnClickListener {
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_sort_btn.value())
            popularity_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_17).toFloat())
            praise_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_14).toFloat())
            update_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_14).toFloat())
            popularity_tv.setTextColor(resources.getColor(R.color.color333))
            praise_tv.setTextColor(resources.getColor(R.color.color666))
            update_tv.setTextColor(resources.getColor(R.color.color666))
            sortType = "popular"
            sortName = "按人气"
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }
        // Selects the "best" sort.
        praise_tv.setOnClickListener {
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_sort_btn.value())
            popularity_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_14).toFloat())
            praise_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_17).toFloat())
            update_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_14).toFloat())
            popularity_tv.setTextColor(resources.getColor(R.color.color666))
            praise_tv.setTextColor(resources.getColor(R.color.color333))
            update_tv.setTextColor(resources.getColor(R.color.color666))
            sortType = "best"
            sortName = "按好评"
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }
        // Selects the "update" sort.
        update_tv.setOnClickListener {
            MobclickAgent.onEvent(activity, ClickEvent.click_classify_sort_btn.value())
            popularity_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_14).toFloat())
            praise_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_14).toFloat())
            update_tv.setTextSize(DimenUtils.getTextSize(activity as BaseActivity, R.dimen.dp_17).toFloat())
            popularity_tv.setTextColor(resources.getColor(R.color.color666))
            praise_tv.setTextColor(resources.getColor(R.color.color666))
            update_tv.setTextColor(resources.getColor(R.color.color333))
            sortType = "update"
            sortName = "按更新"
            ptrLayout.pageIndex = 1
            loading_frame.visibility = View.VISIBLE
            loadBooks()
        }
    }
    //加载频道分类Tag
    private fun loadClassification(){
        viewModel.loadClassifications((activity as BaseActivity), object : BookListViewModel.ClassifyListener{
            override fun onClassified(response: BooksClassificationBean) {
                classification = response
                // "全部" goes at index 0 and is checked, followed by the server's tags, which keep
                // their own fitSex and isCheck values.
                tagList.add(0, ClassifyBean("全部", "", "0", true))
                for (classify in response.all) {
                    tagList.add(ClassifyBean(classify.name, classify.pinyin, classify.fitSex, classify.isCheck))
                }
                tagAdapter?.setNewData(tagList)//加载频道分类
                // The more toggle appears only when the tags exceed ClassifyAdapter.FOLDED_COUNT;
                // INVISIBLE rather than GONE keeps its space in the layout.
                if (tagList.size > ClassifyAdapter.FOLDED_COUNT) {
                    tagAdapter?.setFolded(folded)
                    extend_more_tv.visibility = View.VISIBLE
                } else {
                    extend_more_tv.visibility = View.INVISIBLE
                }
                // setupClassifyFilters needs classification, so it runs only here, and the first
                // book request follows it.
                setupClassifyFilters()
                loadBooks() // 加载图书列表
            }
        })
    }
    //加载图书列表
    private fun loadBooks(){
        // Sends the channel, the four filter keys, the sort and ptrLayout.pageIndex; both results
        // and errors go back to ptrLayout.
        viewModel.loadBookList(object :BookListViewModel.BookListListener{
            override fun onSuccess(bookList: java.util.ArrayList<MultiItemEntity>) {
                // Page 1 replaces this fragment's bookList. Later pages are passed to setData
                // as they arrive, and bookList is not changed here.
                if (ptrLayout.pageIndex == 1){
                    this@BookListComicFragment.bookList.clear()
                    this@BookListComicFragment.bookList.addAll(bookList)
                    ptrLayout.setData(activity,this@BookListComicFragment.bookList,100)
                }else{
                    ptrLayout.setData(activity,bookList,100)
                }
            }
            override fun onError(msg: String, code: Int) {
                ptrLayout.showError(msg,code)
            }
        },activity as BaseActivity,channelId,statusPinyin,audiencePinyin,areaPinyin,tagPinyin,sortType,ptrLayout.pageIndex)
    }
    //列表滚动时收起筛选栏，显示当前筛选条件
    private fun collapseFilters() {
        // The visibility check means repeated scroll callbacks rebuild the label once per
        // collapse. With the defaults it reads 全部·全部·全部·全部·按人气.
        if (top_layout.visibility == View.VISIBLE) {
            logInfo("onScrollPause()")
            top_layout.visibility = View.GONE
            top_hint_layout.visibility = View.VISIBLE
            label_tv.text = "$tagName·$statusName·$audienceName·$areaName·$sortName"
        }
    }
    override fun onResume() {
        super.onResume()
        // Setup happens once, on the first resume, rather than in onFragmentCreated; later resumes
        // keep the lists, adapters and chosen filters as they are.
        if (!initialized) {
            initialized = true
            initData()
            setupBookList()
            setupClickListeners()
        }
    }
    private fun loadAnimations() {
        expandAnim = AnimationUtils.loadAnimation(context, R.anim.expand)
        shrinkAnim = AnimationUtils.loadAnimation(context, R.anim.shrink)
        shrinkAnim?.setAnimationListener(AnimationEndListener())
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun observeEvents() {
        super.observeEvents()
        // The event's Boolean value is ignored, so any post under this key triggers
        // onPreferencesUpdated.
        observeEvent<Boolean>("upPreferences") {
            onPreferencesUpdated()
        }
    }

    /**
     * The view model is scoped to this fragment.
     */
    override fun createViewModel(): BookListViewModel {
        return ViewModelUtils.get(this, BookListViewModel::class.java)
    }

    /**
     * The reading preference is the channel of the list, so a new one reloads page 1 once the list
     * has been set up.
     */
    private fun onPreferencesUpdated() {
        if (initialized) {
            // Only the channel is re-read; unlike resetParams, this keeps the chosen filters and
            // sort.
            channelId = AppSettings.getReadingPreference().toString()
            ptrLayout.pageIndex = 1
            loadBooks()
        }
    }

    /**
     * Animation listener whose three callbacks are empty, attached to shrinkAnim.
     */
    private class AnimationEndListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }
}
