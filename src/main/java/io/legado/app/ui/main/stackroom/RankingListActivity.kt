/*
 * Shows a ranking list of books for one ranking key passed in the intent, narrowed by choices made
 * in a side drawer of category groups. initView reads the key, the title and the reading
 * preference. It then wires the drawer toggle, the drawer's confirm button and the pull-to-refresh
 * list, and loads the first page. Confirming the drawer, or receiving a result for request 12,
 * turns the selected entries of each group into the filter fields, resets the page and calls
 * reload. reload sends those fields and the list's current page index to the view model, and hands
 * the result or error back to the same list.
 */
package io.legado.app.ui.main.stackroom

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent

import io.legado.app.ClickEvent
import io.legado.app.R.id
import io.legado.app.base.VMBaseActivity
import io.legado.app.bean.BookCategoryRet
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.widget.SelectCategoryLayout
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.AppSettings
import io.legado.app.utils.DebugLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RankingListActivity : VMBaseActivity<ClassificationDetailsViewModel>(R.layout.activity_classification_details) {
    /**
     * Sort and time are nullable: reload sends "" for a null time, and sends key for a null or
     * empty sort.
     */
    private var sortFilter: String? = null
    private var timeFilter: String? = null
    /**
     * The state, word and class filters hold the selected classIds of one group joined by commas,
     * such as "3,7", or "" when nothing in that group is selected.
     */
    private var stateFilter = ""
    private var wordFilter = ""
    private var classFilter = ""
    /**
     * Holds the reading preference as text; initView compares it with "0" to pick the title
     * suffix.
     */
    private var gender = ""
    /**
     * Comes from the "type" intent extra, or "" if it is absent; reload sends it as the sort
     * whenever no sort is picked.
     */
    private var key = ""

    /**
     * Only the right-image button reads and flips this flag to decide whether to open or close the
     * drawer; the confirm button clears it when it closes the drawer.
     */
    private var drawerOpen = false
    private var titleName = ""
    fun initView() {
        // This is read before the title is built, because the title suffix depends on it.
        gender = AppSettings.getReadingPreference().toString()
        key = intent.getStringExtra("type") ?: ""
        titleName = intent?.getStringExtra("titleName") ?: ""


        // "0" picks the 男生 suffix and any other preference value picks 女生. For example, titleName
        // "热销" with preference 0 gives "热销·男生".
        if (gender == "0") {
            findViewById<TextView>(id.tv_title_name).text = titleName + "·" + "男生"
        } else {
            findViewById<TextView>(id.tv_title_name).text = titleName + "·" + "女生"
        }
        findViewById<ImageView>(id.imgBack).setOnClickListener { finish() }
        findViewById<SelectCategoryLayout>(id.select_category_layout).loadCategories("1")
        findViewById<RelativeLayout>(id.rl_right_image).setOnClickListener(
            View.OnClickListener {
                if (drawerOpen) {
                    findViewById<DrawerLayout>(id.drawerlayout_select).closeDrawer(Gravity.END)
                    drawerOpen = false
                } else {
                    drawerOpen = true

                    findViewById<DrawerLayout>(id.drawerlayout_select).openDrawer(Gravity.END)
                    MobclickAgent.onEvent(
                        this@RankingListActivity, ClickEvent.click_screenbook_classify_btn.value(),
                        ClickEvent.click_screenbook_icon.buildParamMap("排行榜")
                    )
                }
            }
        )
        // Confirm reads the drawer's current selections, rebuilds the filters from them and
        // reloads from the first page.
        findViewById<SelectCategoryLayout>(id.select_category_layout).bottomSure.setOnClickListener(
            View.OnClickListener {
                val categoryBeans = findViewById<SelectCategoryLayout>(id.select_category_layout).categoryBeans as List<BookCategoryRet>
                // An empty category list leaves every filter and the open drawer as they were.
                if (categoryBeans.isEmpty()) {
                    // 为空列表
                    return@OnClickListener
                }
                // Every filter is reset before the groups are read, so a group the user cleared no
                // longer narrows the list; an empty sortFilter makes reload fall back to key.
                stateFilter = ""
                wordFilter = ""
                timeFilter = ""
                sortFilter = ""
                classFilter = ""
                for (ret in categoryBeans) {
                    DebugLog.logInfo("hhh---, t.title:"+ret.title)
                    DebugLog.logInfo("hhh---, t.type:"+ret.type)
                    // The group type number chooses the filter: 22 is class, 23 state, 24 word, 27
                    // time and 26 sort. Groups of any other type are ignored.
                    if (ret.type == 22) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                classFilter += (classID + ",")
                            }
                        }
                        // Only a non-empty filter has a trailing comma to drop, so substring runs
                        // only then. For example, "5,9," becomes "5,9", and one analytics event is
                        // sent for the group.
                        if (!TextUtils.isEmpty(classFilter)) {
                            MobclickAgent.onEvent(this@RankingListActivity, ClickEvent.click_screenbook_classify_btn.value())
                            classFilter = classFilter.substring(0, classFilter.length - 1)
                        }
                    } else if (ret.type == 23) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                stateFilter += (classID + ",")
                            }
                        }
                        if (!TextUtils.isEmpty(stateFilter)) {
                            MobclickAgent.onEvent(this@RankingListActivity, ClickEvent.click_screenbook_state_btn.value())
                            stateFilter = stateFilter.substring(0, stateFilter.length - 1)
                        }
                    } else if (ret.type == 24) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                wordFilter += (classID + ",")
                            }
                        }
                        if (!TextUtils.isEmpty(wordFilter)) {
                            MobclickAgent.onEvent(this@RankingListActivity, ClickEvent.click_screenbook_word_btn.value())
                            wordFilter = wordFilter.substring(0, wordFilter.length - 1)
                        }
                    } else if (ret.type == 27) {
                        // Time keeps a single value: if several entries are selected, the last
                        // selected classId wins, and an event is sent for each selected entry.
                        for (bean in ret.list) {
                            if(bean.isSelect){
                                val classID = "${bean.classId}"
                                timeFilter = classID
                                MobclickAgent.onEvent(this@RankingListActivity, ClickEvent.click_screenbook_time_btn.value())
                            }
                        }
                    } else if (ret.type == 26) {
                        for (bean in ret.list) {
                            // A selected bean with a null sort key (classPinyin) is skipped, so
                            // sortFilter stays "" from the reset above.
                            if (bean.isSelect && bean.classPinyin != null) {
                                // As with time, the last selected entry that has a key wins.
                                sortFilter = bean.classPinyin
                                MobclickAgent.onEvent(this@RankingListActivity, ClickEvent.click_screenbook_sort_btn.value())
                            }
                        }
                    }
                }

                // resetPage must come before reload, because reload reads pageIndex; this way the
                // new filters start from the first page rather than the page last scrolled to.
                findViewById<PullToRefreshLayout>(id.ptrLayout).resetPage()
                reload()
                // 关闭侧边栏
                findViewById<DrawerLayout>(id.drawerlayout_select).closeDrawer(Gravity.END)
                drawerOpen = false
            }
        )
        // This first load runs with the empty initial filters, so the sort argument is key.
        reload()
        val books: MutableList<MultiItemEntity> = mutableListOf()
        val booksAdapter = BookListAdapter( this, books)

        findViewById<PullToRefreshLayout>(id.ptrLayout).setLimit(15)
        findViewById<PullToRefreshLayout>(id.ptrLayout).setupAdapter(this, booksAdapter)
        findViewById<PullToRefreshLayout>(id.ptrLayout).setLoadMoreEndViewGone(false)
        findViewById<PullToRefreshLayout>(id.ptrLayout).setPtrListener(object : PullToRefreshLayout.PtrListener {
            // Refresh and load-more both call reload; which page is fetched depends only on the
            // layout's pageIndex at that moment.
            override fun onRefresh() {
                reload()
            }

            override fun onLoadMore() {
                reload()
            }
        })

        booksAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Book rows (ClassificationDetailsBean.ListBean) open the book detail screen by
                // name and author; ad rows do nothing.
                val classificationBean = adapter?.data?.get(position) as? ClassificationDetailsBean.ListBean ?: return
                BookInfoLauncher.openBookInfo(this@RankingListActivity, classificationBean.name, classificationBean.author)
            }
        })

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DebugLog.logInfo("hhh---, onActivityResult requestCode:"+requestCode)
        DebugLog.logInfo("hhh---, onActivityResult resultCode:"+resultCode)
        DebugLog.logInfo("hhh---, onActivityResult data:"+data?.getStringExtra("data"))
        // Request 12 carries the selection as JSON in the "data" extra; an absent or empty extra
        // changes nothing. Groups of type 26 are not read here, so sortFilter keeps its last
        // value.
        if (requestCode == 12) {
            val jsonData = data?.getStringExtra("data")
            if (!TextUtils.isEmpty(jsonData)) {
                // The TypeToken keeps the element type, so Gson builds BookCategoryRet objects
                // rather than generic maps.
                val typeToken = object : TypeToken<List<BookCategoryRet>>() {}.type
                val categoryBeans = Gson().fromJson<Any>(jsonData, typeToken) as List<BookCategoryRet>
                // Cleared first, as on confirm, so each result reflects only what it selects.
                stateFilter = ""
                wordFilter = ""
                timeFilter = ""
                classFilter = ""
                for (ret in categoryBeans) {
                    DebugLog.logInfo("hhh---, t.title:"+ret.title)
                    DebugLog.logInfo("hhh---, t.type:"+ret.type)
                    // The trailing comma is removed only when there is one, so a group with no
                    // selection leaves its filter "".
                    if (ret.type == 22) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                classFilter += (classID + ",")
                            }
                        }
                        classFilter = classFilter.removeSuffix(",")
                    } else if (ret.type == 23) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                stateFilter += (classID + ",")
                            }
                        }
                        stateFilter = stateFilter.removeSuffix(",")
                    } else if (ret.type == 24) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                wordFilter += (classID + ",")
                            }
                        }
                        wordFilter = wordFilter.removeSuffix(",")
                    } else if (ret.type == 27) {
                        for (bean in ret.list) {
                            if (bean.isSelect) {
                                val classID = "${bean.classId}"
                                // The last selected entry wins, as in the confirm handler; no
                                // analytics events are sent on this path.
                                timeFilter = classID
                            }
                        }
                    }
                }
                findViewById<PullToRefreshLayout>(id.ptrLayout).resetPage()
                reload()
            }
        }
    }

    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_download) {
            launch(Dispatchers.IO) {
            }
        }
        return super.onCompatOptionsItemSelected(item)
    }

    /**
     * This is the base activity's setup hook; all the wiring happens in initView.
     */
    override fun initData(savedInstanceState: Bundle?) {
        DebugLog.logInfo("hhh---,RankingListActivity onActivityCreated")
        initView()
    }

    /**
     * Loads the page the list is at, for the picked filters; the ranking key is the sort unless a
     * sort is picked.
     */
    fun reload() {
        val ptrLayout = findViewById<PullToRefreshLayout>(id.ptrLayout)
        // Arguments go in this order: state, word, time, sort, class, then the page index as a
        // string. For example, with sortFilter null and key "hot", the sort argument is "hot".
        viewModel.loadWithAds(
            object : LibraryClassificationViewModel.DataCallback {
                override fun onSuccess(result: Any) {
                    // The result is cast to a list of MultiItemEntity, so book rows and ad rows
                    // share one list.
                    ptrLayout.setData(this@RankingListActivity, result as ArrayList<MultiItemEntity>, 200)
                }

                override fun onError(msg: String, errorCode: Int) {
                    ptrLayout.showError(msg, errorCode)
                }
            },
            this,
            stateFilter, wordFilter, timeFilter ?: "", sortFilter.takeUnless { it.isNullOrEmpty() } ?: key,
            classFilter, ptrLayout.pageIndex.toString()
        )
    }
}
