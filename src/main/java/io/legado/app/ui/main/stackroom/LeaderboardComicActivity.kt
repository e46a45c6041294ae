/*
 * Shows the comic leaderboard with three ranking tabs: popular, best and update. The sortType
 * field is the shared state; it is seeded from the "type" intent extra, and each select method
 * then overwrites it, resets paging to page 1 and calls loadData. loadData sends sortType, the
 * reading preference and ptrLayout.pageIndex to the view model, and passes the results or errors
 * back to ptrLayout.
 */
package io.legado.app.ui.main.stackroom

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.VMBaseActivity
import io.legado.app.bean.ClassificationDetailsBean
import io.legado.app.ui.book.info.BookInfoLauncher
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.AppSettings
import io.legado.app.utils.getViewModel
import kotlinx.android.synthetic.main.activity_leaderboard_comic.*
import org.jetbrains.anko.backgroundResource

/**
 * 排行榜
 * 漫画
 */

class LeaderboardComicActivity : VMBaseActivity<ClassificationDetailsViewModel>(R.layout.activity_leaderboard_comic) {

    /**
     * Ranking key passed to loadByType; once any select method has run it holds only "popular",
     * "best" or "update".
     */
    private var sortType = ""


    override fun createViewModel(): ClassificationDetailsViewModel = getViewModel(ClassificationDetailsViewModel::class.java)

    fun initToolbar() {


        imgBack.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.c(this, resources.getColor(R.color.FBFCFD))
        StatusBarUtil.c(this)
        initToolbar()
        initListView()
        initClickListeners()
    }

    fun initListView() {
        // A missing extra defaults to "popular"; any other value such as "new" falls through to
        // selectUpdate, which replaces it with "update".
        sortType = intent.getStringExtra("type") ?: "popular"
        when (sortType) {
            "popular" -> selectPop()
            "best" -> selectPraise()
            else -> selectUpdate()
        }
        val dataList = ArrayList<ClassificationDetailsBean.ListBean>()
        val recyclerAdapter = BookListAdapter(this, dataList)
        ptrLayout.setLimit(15)
        ptrLayout.setupAdapter(this, recyclerAdapter)
        ptrLayout.setLoadMoreEndViewGone(false)
        ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
            // Refresh and load-more send the same request; the page fetched depends only on
            // ptrLayout.pageIndex at the moment loadData runs.
            override fun onRefresh() {
                loadData()
            }

            override fun onLoadMore() {
                loadData()
            }
        })

        recyclerAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as List<ClassificationDetailsBean.ListBean>
            // Only rows whose itemType is 2 open book details, and other rows ignore the tap; the
            // same position indexes both the typed list and the raw data.
            if ((adapter.data[position] as MultiItemEntity).itemType == 2) {
                val bean = data[position]
                BookInfoLauncher.openBookInfo(this, bean.name, bean.author)
            }
        }

    }

    private fun initClickListeners() {
        hot_bang_tv.setOnClickListener {
            selectPop()
        }

        praise_bang_tv.setOnClickListener {
            selectPraise()
        }

        update_bang_tv.setOnClickListener {
            selectUpdate()
        }
    }


    /**
     * 数据接口
     */
    private fun loadData() {
        // Arguments are read at call time: the current sortType, the reading preference as a
        // string and the page index as a string.
        viewModel.loadByType(object : LibraryClassificationViewModel.DataCallback {
            override fun onSuccess(result: Any) {
                ptrLayout.setData(this@LeaderboardComicActivity, result as ArrayList<ClassificationDetailsBean.ListBean>, 100)
                // refreshComplete is called only for the first page; later pages finish after
                // setData alone.
                if (ptrLayout.pageIndex == 1) {
                    ptrLayout.refreshComplete()
                }
            }

            override fun onError(msg: String, code: Int) {
                // Both the error message and its code go to ptrLayout; loading_frame is not
                // touched here.
                ptrLayout.showError(msg, code)
            }
        }, this, sortType,AppSettings.getReadingPreference().toString(), ptrLayout.pageIndex.toString())
    }

    /**
     * The three select methods share one pattern: highlight their own tab with yellow_bg_30, reset
     * the other two, restart at page 1, show loading_frame, then fetch. Switching tabs therefore
     * always reloads from the first page.
     */
    private fun selectPop() {
        hot_bang_tv.backgroundResource = R.drawable.yellow_bg_30
        praise_bang_tv.backgroundResource = R.drawable.search_background_shap1
        update_bang_tv.backgroundResource = R.drawable.search_background_shap1
        sortType = "popular"
        ptrLayout.pageIndex = 1
        loading_frame.visibility = View.VISIBLE
        loadData()
    }

    private fun selectPraise() {
        hot_bang_tv.backgroundResource = R.drawable.search_background_shap1
        praise_bang_tv.backgroundResource = R.drawable.yellow_bg_30
        update_bang_tv.backgroundResource = R.drawable.search_background_shap1
        sortType = "best"
        ptrLayout.pageIndex = 1
        loading_frame.visibility = View.VISIBLE
        loadData()
    }

    private fun selectUpdate() {
        hot_bang_tv.backgroundResource = R.drawable.search_background_shap1
        praise_bang_tv.backgroundResource = R.drawable.search_background_shap1
        update_bang_tv.backgroundResource = R.drawable.yellow_bg_30
        sortType = "update"
        ptrLayout.pageIndex = 1
        loading_frame.visibility = View.VISIBLE
        loadData()
    }
}
