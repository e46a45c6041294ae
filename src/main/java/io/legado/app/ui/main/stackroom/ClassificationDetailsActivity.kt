/*
 * Shows one category's book list, with a right-side filter drawer whose picks become query strings
 * for the view model's paged load. The filter fields hold the current picks. The drawer's confirm
 * button rebuilds them from SelectCategoryLayout's categoryBeans, resets the list's page, reloads
 * and closes the drawer. Loads also run on create, on pull-to-refresh and on load-more, each
 * passing the current filter strings and the PullToRefreshLayout page index. When the drawer is
 * open, the back key and the back image close it and clear screenOpen instead of leaving the
 * screen.
 */
package io.legado.app.ui.main.stackroom

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent

import io.legado.app.ClickEvent
import io.legado.app.base.VMBaseActivity
import io.legado.app.bean.BookCategoryRet
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.widget.SelectCategoryLayout
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.DebugLog
import io.legado.app.utils.ViewModelUtils

import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/*func:分类详情页*/
class ClassificationDetailsActivity : VMBaseActivity<ClassificationDetailsViewModel>(
    R.layout.activity_classification_details) {

    /**
     * Tracks whether this screen opened the filter drawer, so the filter button closes it on the
     * next tap; every close done here clears it.
     */
    private var screenOpen: Boolean = false

    /**
     * Filter values passed to loadWithAds. The id lists are comma-joined classIds with no trailing
     * comma, and each stays an empty string when nothing is picked. classifyIds differs: it always
     * starts with the category id from the intent.
     */
    private var stateIds: String = ""
    private var wordIds: String = ""
    private var timeId: String = ""
    private var sortKey: String = ""
    private var classifyIds: String = ""

    override fun initData(savedInstanceState: Bundle?) {
        DebugLog.logInfo("hhh---,ClassificationDetailsActivity onActivityCreated")

        initView()
    }


    //抽屉展开时，返回键先关闭抽屉
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerlayout_select).isDrawerOpen(GravityCompat.END)) {
            findViewById<DrawerLayout>(R.id.drawerlayout_select).closeDrawer(GravityCompat.END)
            screenOpen = false
        } else {
            super.onBackPressed()
        }
    }

    private fun initView() {
        // Seeding classifyIds from the intent means the first load, before any filter is
        // confirmed, is scoped to this category alone.
        classifyIds = intent.getStringExtra("cateid")     //获取分类的id
        var titleName = intent.getStringExtra("titleName")
        findViewById<TextView>(R.id.tv_title_name).text = titleName


        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // Mirrors onBackPressed, so the back image closes an open drawer first and only
            // finishes the activity when the drawer is already closed.
            if (findViewById<DrawerLayout>(R.id.drawerlayout_select).isDrawerOpen(GravityCompat.END)) {
                findViewById<DrawerLayout>(R.id.drawerlayout_select).closeDrawer(GravityCompat.END)
                screenOpen = false
            } else {
                finish()
            }
        }

        // Fills the drawer's filter options. The confirm handler below reads their selection state
        // back through categoryBeans.
        findViewById<SelectCategoryLayout>(R.id.select_category_layout).loadCategories("2")


        findViewById<RelativeLayout>(R.id.rl_right_image).setOnClickListener {
            // The toggle follows screenOpen, not the drawer's real state. The analytics event is
            // sent only on the opening branch.
            if (screenOpen) {
                findViewById<DrawerLayout>(R.id.drawerlayout_select).closeDrawer(GravityCompat.END)
                screenOpen = false
            }
            //如果筛选不可见，那就显示筛选
            else {
                screenOpen = true
                findViewById<DrawerLayout>(R.id.drawerlayout_select).openDrawer(GravityCompat.END)

                MobclickAgent.onEvent(
                    this@ClassificationDetailsActivity,
                    ClickEvent.click_screenbook_icon.value(),
                    ClickEvent.click_screenbook_icon.buildParamMap("分类")
                )
            }
        }


        findViewById<SelectCategoryLayout>(R.id.select_category_layout).bottomSure.setOnClickListener {
            val categoryBeans = findViewById<SelectCategoryLayout>(R.id.select_category_layout).categoryBeans as List<BookCategoryRet>
            //根据筛选按钮选中的条件发起带条件的网络请求
            if (categoryBeans.isEmpty()) {
                return@setOnClickListener
            }
            // Clearing these before the loop keeps earlier picks from carrying over when an option
            // is deselected. classifyIds restarts from the intent's category, which the picks
            // are joined to.
            classifyIds = (intent.getStringExtra("cateid") ?: "") + ","
            stateIds = ""
            wordIds = ""
            timeId = ""
            sortKey = ""


            for (category in categoryBeans) {
                DebugLog.logInfo("hhh---, t.title:" + category.title)
                DebugLog.logInfo("hhh---, t.type:" + category.type)
                // Each category type maps to one field: 22 to classifyIds, 23 to stateIds, 24 to
                // wordIds, 27 to timeId and 26 to sortKey. Types not listed here are ignored.
                if (category.type == 22) {
                    for (tag in category.list) {
                        if (tag.isSelect) {
                            classifyIds += "${tag.classId},"
                        }
                    }
                    if (classifyIds.isNullOrEmpty().not()) {
                        MobclickAgent.onEvent(
                            this@ClassificationDetailsActivity,
                            ClickEvent.click_screenbook_classify_btn.value()
                        )
                        // Drops the trailing comma. With cateid "5" and picks 7 and 9, the string
                        // goes from "5,7,9," to "5,7,9". With no picks it goes from "5," to "5".
                        // Because of the seeded prefix, this branch and its event run even when
                        // nothing is picked.
                        classifyIds = classifyIds.substring(0, classifyIds.length - 1)
                    }

                } else if (category.type == 23) {
                    for (tag in category.list) {
                        if (tag.isSelect) {
                            stateIds += "${tag.classId},"
                        }
                    }
                    if (stateIds.isNullOrEmpty().not()) {
                        MobclickAgent.onEvent(
                            this@ClassificationDetailsActivity,
                            ClickEvent.click_screenbook_state_btn.value()
                        )
                        // Picks 1 and 3 give "1,3," here, which trims to "1,3". With no picks
                        // stateIds stays empty, so neither the trim nor the event runs.
                        stateIds = stateIds.substring(0, stateIds.length - 1)
                    }
                } else if (category.type == 24) {
                    for (tag in category.list) {
                        if (tag.isSelect) {
                            wordIds += "${tag.classId},"
                        }
                    }
                    if (wordIds.isNullOrEmpty().not()) {
                        MobclickAgent.onEvent(
                            this@ClassificationDetailsActivity,
                            ClickEvent.click_screenbook_word_btn.value()
                        )
                        // Same trimming as stateIds, applied to the word filter.
                        wordIds = wordIds.substring(0, wordIds.length - 1)
                    }
                } else if (category.type == 27) {
                    for (tag in category.list) {
                        if (tag.isSelect ) {
                            // Time holds a single value rather than a joined list. If several tags
                            // are selected the last one in list order wins, and every selected tag
                            // fires its own event.
                            timeId = tag.classId.toString()
                            MobclickAgent.onEvent(
                                this@ClassificationDetailsActivity,
                                ClickEvent.click_screenbook_time_btn.value()
                            )
                        }
                    }
                } else if (category.type == 26) {
                    // Sort uses the item's sort key (classPinyin) instead of its classId, and a
                    // selected item with a null key is skipped.
                    for (tag in category.list) {
                        if (tag.isSelect) {
                            val pinyin = tag.classPinyin
                            if (pinyin != null) {
                                // Like time, only the last selected key is kept. sortKey stays
                                // empty if no selected item has a key.
                                sortKey = pinyin
                                MobclickAgent.onEvent(
                                    this@ClassificationDetailsActivity,
                                    ClickEvent.click_screenbook_sort_btn.value()
                                )
                            }
                        }
                    }
                }
            }
            //关闭筛选之前，发网络请求
            findViewById<PullToRefreshLayout>(R.id.ptrLayout).resetPage()
            // resetPage runs before loadData because loadData reads pageIndex at call time, so the
            // filtered request starts from the reset page.
            loadData()
            //关闭筛选
            findViewById<DrawerLayout>(R.id.drawerlayout_select).closeDrawer(GravityCompat.END)
            screenOpen = false
        }



        // The first request uses the intent category and empty filters. Its result reaches the
        // list only through the callback in loadData.
        loadData()

        val books: MutableList<MultiItemEntity> = ArrayList()
        val booksAdapter = BookListAdapter(this, books)
        findViewById<PullToRefreshLayout>(R.id.ptrLayout).setLimit(15)
        findViewById<PullToRefreshLayout>(R.id.ptrLayout).setupAdapter(this, booksAdapter)
        findViewById<PullToRefreshLayout>(R.id.ptrLayout).setLoadMoreEndViewGone(false)
        // Refresh and load-more both call the same loadData. Which page is fetched depends only on
        // the pageIndex that ptrLayout holds when the call is made.
        findViewById<PullToRefreshLayout>(R.id.ptrLayout).setPtrListener(object : PullToRefreshLayout.PtrListener {
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {
                loadData()
            }
        })
        // Book rows open their book; ad rows mixed into the list do nothing here.
        booksAdapter.setOnItemClickListener { adapter, view, position ->

            // 直接进入书籍详情
            val bean = adapter.data[position] as? ClassificationDetailsBean.ListBean ?: return@setOnItemClickListener

            BookInfoLauncher.openBookInfo(this@ClassificationDetailsActivity, bean.name, bean.author)
        }
    }


    /**
     * Requests one page using the current filter fields and the list's pageIndex. On success the
     * returned book/ad list is cast and handed to ptrLayout.setData with 200. On failure the
     * message and code go to showError.
     */
    fun loadData() {
        viewModel.loadWithAds(
            object : LibraryClassificationViewModel.DataCallback {
                override fun onSuccess(result: Any) {
                    findViewById<PullToRefreshLayout>(R.id.ptrLayout).setData(
                        this@ClassificationDetailsActivity,
                        result as ArrayList<MultiItemEntity>,
                        200
                    )
                }

                override fun onError(msg: String, errorCode: Int) {
                    findViewById<PullToRefreshLayout>(R.id.ptrLayout).showError(msg, errorCode)
                }
            },
            this@ClassificationDetailsActivity,
            stateIds, wordIds, timeId, sortKey, classifyIds, findViewById<PullToRefreshLayout>(R.id.ptrLayout).pageIndex.toString()
        )
    }

    /**
     * The view model is obtained through ViewModelUtils.get, scoped to this activity.
     */
    override fun createViewModel(): ClassificationDetailsViewModel = (ViewModelUtils.get(
        this,
        ClassificationDetailsViewModel::class.java
    ))

    /**
     * 触发menu事件
     */
    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_download -> {
                launch(Dispatchers.IO) {

                }
            }
        }
        // Every item, menu_download included, also falls through to the base handler, and its
        // return value is what this method returns.
        return super.onCompatOptionsItemSelected(item)
    }

}
