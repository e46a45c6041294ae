/*
 * Shows a paged list of books of one type, passed in the intent extra "type", with a filter drawer
 * on the right. The confirm button in the drawer turns the selected filter items into filter
 * strings and resets the list to page 1. It then calls loadData, which is the single path to the
 * view model. Pull-to-refresh, load-more, the first fetch and each filter confirm all go through
 * loadData, and each call sends the current filter fields and the page index that the refresh
 * layout holds at that moment. Tapping a book row opens its detail screen.
 */
package io.legado.app.ui.main.stackroom

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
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
import io.legado.app.utils.ViewModelUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Uses the classification-details layout and view model. The filter logic and list wiring are all
 * in this class.
 */
class EndLeaderboardActivity : VMBaseActivity<ClassificationDetailsViewModel>(
    R.layout.activity_classification_details
) {

    /**
     * Holds the filter values sent with every load. mType comes from the intent, and the others
     * stay empty until the user confirms a selection in the drawer.
     */
    private var mType = ""
    private var mUpdateTime = ""
    private var mCategory = ""
    private var mStatus = ""
    private var mAudience = ""
    private  var mArea = ""
    private var mOrder = ""


    /**
     * Clears every filter except mType. The confirm handler calls it before rebuilding, so items
     * the user has deselected do not carry over from an earlier confirm.
     */
    private fun resetFilters() {
        mStatus = ""
        mUpdateTime = ""
        mAudience = ""
        mArea = ""
        mCategory = ""
        mOrder = ""
    }
    private var drawerOpen: Boolean = false

    private fun initView() {
        // Falls back to "new" when the extra is missing. The same value selects the drawer's
        // categories and is sent as the list type.
        mType = intent.getStringExtra("type") ?: "new" // 默认值为 "new"
        findViewById<TextView>(id.tv_title_name).text = intent.getStringExtra("titleName") ?: ""
        findViewById<ImageView>(id.imgBack).setOnClickListener { finish() }

        val selectCategoryLayout = findViewById<SelectCategoryLayout>(id.select_category_layout)
        // Loads the filter options for the same type that the list is queried with.
        selectCategoryLayout.loadCategories(mType)
        findViewById<RelativeLayout>(id.rl_right_image).setOnClickListener {
            // This flag follows the opens and closes done by this button and the confirm button.
            if (drawerOpen) {
                findViewById<DrawerLayout>(id.drawerlayout_select).closeDrawer(GravityCompat.END)
                drawerOpen = false
            } else {
                drawerOpen = true
                findViewById<DrawerLayout>(id.drawerlayout_select).openDrawer(GravityCompat.END)
                MobclickAgent.onEvent(
                    this,
                    ClickEvent.click_screenbook_icon.value(),
                    ClickEvent.click_screenbook_icon.buildParamMap("\u5b8c\u7ed3")
                )
            }
        }

        // Runs only when the user taps confirm. The filter fields are rebuilt from the layout's
        // current selection state, not as each item is tapped.
        selectCategoryLayout.bottomSure.setOnClickListener {
            //点击确认

            val categoryBeans = selectCategoryLayout.categoryBeans as List<BookCategoryRet>
            // With no category groups, nothing changes: the old filters, the page index and the
            // drawer's open state are all left as they were.
            if(categoryBeans.isEmpty()) {
                return@setOnClickListener
            }
            resetFilters()
            for (itemCategoryBean in categoryBeans) {
                // 判断itemCategoryBean的type
                when (itemCategoryBean.type) {
                    // Groups of types 22 to 25 allow several picks, joined with commas. For
                    // example, selected items "a" and "b" build "a,b," and then "a,b".
                    22 -> {
                        // 遍历list并拼接选中项的classPinyin
                        for (item in itemCategoryBean.list) {
                            if (item.isSelect) {
                                mCategory = "$mCategory${item.classPinyin},"
                            }
                        }
                        // 去除末尾的逗号
                        if (!TextUtils.isEmpty(mCategory)) {
                            MobclickAgent.onEvent(
                                this,
                                ClickEvent.click_screenbook_classify_btn.value()
                            )
                            // Removes exactly one character, the comma added after the last
                            // selected item. The event and the trim run only when at least one
                            // item was selected.
                            mCategory = mCategory.substring(0, mCategory.length - 1)
                        }
                    }

                    23 -> {
                        // 遍历list并拼接选中项的classPinyin
                        for (item in itemCategoryBean.list) {
                            if (item.isSelect) {
                                mStatus = "$mStatus${item.classPinyin},"
                            }
                        }
                        // 去除末尾的逗号
                        if (!TextUtils.isEmpty(mStatus)) {
                            MobclickAgent.onEvent(
                                this,
                                ClickEvent.click_screenbook_state_btn.value()
                            )
                            mStatus = mStatus.substring(0, mStatus.length - 1)
                        }
                    }

                    24 -> {
                        // 遍历list并拼接选中项的classPinyin
                        for (item in itemCategoryBean.list) {
                            if (item.isSelect) {
                                mAudience = "$mAudience${item.classPinyin},"
                            }
                        }
                        // 去除末尾的逗号
                        if (!TextUtils.isEmpty(mAudience)) {
                            MobclickAgent.onEvent(
                                this,
                                ClickEvent.click_screenbook_word_btn.value()
                            )
                            mAudience = mAudience.substring(0, mAudience.length - 1)
                        }
                    }

                    25 -> {
                        // 遍历list并拼接选中项的classPinyin
                        for (item in itemCategoryBean.list) {
                            if (item.isSelect) {
                                mArea = "$mArea${item.classPinyin},"
                            }
                        }
                        // The event is checked before trimming. It fires whenever anything was
                        // appended, and trimEnd then strips every trailing comma rather than just
                        // one.
                        if (!TextUtils.isEmpty(mArea)) {
                            MobclickAgent.onEvent(
                                this,
                                ClickEvent.click_screenbook_time_btn.value()
                            )
                        }
                        mArea = mArea.trimEnd(',')
                    }

                    // Groups 26 and 27 keep a single value. Each selected item with a non-null
                    // classPinyin overwrites the last, so with "x" then "y" selected the result is
                    // "y" and the event fires twice.
                    26 -> {
                        for (item in itemCategoryBean.list) {
                            if (item.isSelect) {
                                item.classPinyin.also { pinyin ->
                                    if (pinyin != null) {
                                        mOrder = pinyin
                                        MobclickAgent.onEvent(
                                            this,
                                            ClickEvent.click_screenbook_sort_btn.value()
                                        )
                                    }
                                }
                            }
                        }
                    }

                    27 -> {
                        for (item in itemCategoryBean.list) {
                            if (item.isSelect) {
                                item.classPinyin.also { pinyin ->
                                    if (pinyin != null) {
                                        mUpdateTime = pinyin
                                        MobclickAgent.onEvent(
                                            this,
                                            ClickEvent.click_screenbook_sort_btn.value()
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val ptrLayout = findViewById<PullToRefreshLayout>(id.ptrLayout)
            // A changed filter starts again from the first page. Without this, loadData would
            // request whatever page the layout was on before.
            ptrLayout.setPageIndex(1)
            // Logs the full filter set that the next loadData sends.
            DebugLog.logInfo("mType=${mType} mUpdateTime=${mUpdateTime}  mCategory=${mCategory} mStatus=${mStatus} mAudience=${mAudience} mArea=${mArea} mOrder=${mOrder}")
            loadData()
            // 关闭抽屉
            findViewById<DrawerLayout>(id.drawerlayout_select).closeDrawer(GravityCompat.END)
            drawerOpen = false
        }



        // The list starts empty and is filled only by setData in loadData's success callback.
        val bookList = ArrayList<MultiItemEntity>()
        val adapter: BaseQuickAdapter<MultiItemEntity, BaseViewHolder> =
            BookListAdapter(this, bookList)

        // Gives the refresh layout a limit of 15 and binds the adapter. This must happen before
        // the first loadData, which writes results into this layout.
        findViewById<PullToRefreshLayout>(id.ptrLayout).setLimit(15)
        findViewById<PullToRefreshLayout>(id.ptrLayout).setupAdapter(this, adapter)
        findViewById<PullToRefreshLayout>(id.ptrLayout).setLoadMoreEndViewGone(false)

        findViewById<PullToRefreshLayout>(id.ptrLayout).setPtrListener(object :
            PullToRefreshLayout.PtrListener {
            // Refresh and load-more both run the same loadData. The page requested is whatever
            // pageIndex the layout holds when the listener fires.
            override fun onRefresh() {
                //加载新数据
                loadData()

            }

            override fun onLoadMore() {
                loadData()

            }

        })

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val data: MutableList<Any> = adapter.getData()
                // Only book rows open the detail screen, by name and author, not by an id; ad
                // rows do nothing.
                val bean = data[position] as? ClassificationDetailsBean.ListBean ?: return


                BookInfoLauncher.openBookInfo(
                    this@EndLeaderboardActivity,
                    bean.name,
                    bean.author
                )

            }

        })


    }

    /**
     * Arguments are positional and their order differs from the field declarations: status, update
     * time, audience, area, category, then order. Swapping two of them would silently send a value
     * under the wrong filter.
     */
    private fun loadData() {
        // 加载数据
        viewModel.loadByType(
            object : LibraryClassificationViewModel.DataCallback {
                // The result is cast unchecked to the adapter's item list. The layout receives it
                // along with the activity and the number 100.
                override fun onSuccess(result: Any) {
                    findViewById<PullToRefreshLayout>(id.ptrLayout).setData(
                        this@EndLeaderboardActivity,
                        result as ArrayList<MultiItemEntity>,
                        100
                    )
                }

                // Failures go to the layout's error display with the message and code unchanged.
                override fun onError(errorMessage: String, errorCode: Int) {
                    findViewById<PullToRefreshLayout>(id.ptrLayout).showError(
                        errorMessage,
                        errorCode
                    )
                }

            },
            this@EndLeaderboardActivity,
            mType,
            AppSettings.getReadingPreference().toString(),
            findViewById<PullToRefreshLayout>(id.ptrLayout).pageIndex.toString(),
            2,
            mStatus,
            mUpdateTime,
            mAudience,
            mArea,
            mCategory,
            mOrder,

        )
    }


    /**
     * Gets the view model through ViewModelUtils, scoped to this activity.
     */
    override fun createViewModel(): ClassificationDetailsViewModel {
        return ViewModelUtils.get(this, ClassificationDetailsViewModel::class.java)
    }

    /**
     * A public entry point that reloads with the current filters and page index, without resetting
     * either.
     */
    fun fetchData() {
        loadData()
    }

    /**
     * initView must run first. It sets mType and sets up the refresh layout, both of which
     * loadData reads. In the other order, the first request would go out with an empty type.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        fetchData()
    }

    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menu_download) {
            launch(Dispatchers.IO) {

            }
        }
        // Returns the superclass result for every item, menu_download included.
        return super.onCompatOptionsItemSelected(item)
    }


}
