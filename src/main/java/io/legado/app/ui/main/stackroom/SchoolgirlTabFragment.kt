/*
 * Mirrors the other tab fragment for the second channel: the "type" argument picks a three-column
 * category grid ("1") or a two-column ranking cover grid ("2"). It inflates the same
 * fragment_schoolboy_tab layout, so the ptrLayout reference comes from that layout. setupList
 * wires ptrLayout with an adapter and a listener and runs the first load. Results from
 * SchoolTabViewModel come back through a DataCallback into setData or showError. Clicks start
 * ClassificationDetailsActivity or RankingListActivity with extras built from the tapped item.
 */
package io.legado.app.ui.main.stackroom

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.BaseActivity
import io.legado.app.base.VMBaseFragment
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.RankingListCoverBean
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.ViewModelUtils
import kotlinx.android.synthetic.main.fragment_schoolboy_tab.*
import org.jetbrains.anko.internals.AnkoInternals

class SchoolgirlTabFragment : VMBaseFragment<SchoolTabViewModel>(R.layout.fragment_schoolboy_tab) {

    private fun setupList() {
        // A missing Bundle makes arguments!! throw, and an unknown type leaves the list unset with
        // no load started.
        val type = arguments!!.getString("type")
        // "1": classification grid, "2": ranking covers
        if (type.equals("1")) {
            val adapter = LibraryClassificationGirlAdapter(activity)
            ptrLayout.setLayoutManager(GridLayoutManager(activity, 3))
            ptrLayout.setLoadMoreEndViewGone(true)
            // setupAdapter and the loaders all cast the host to BaseActivity, which throws for any
            // other activity.
            ptrLayout.setupAdapter(activity as BaseActivity, adapter)
            ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
                override fun onRefresh() {
                    loadLibrary()
                }

                override fun onLoadMore() {
                    // Load-more triggers a complete reload rather than fetching a further page.
                    loadLibrary()
                }
            })
            // The list loads right after setup, so no pull gesture is needed to see data.
            loadLibrary()
            // A category opens its books; cateid is the category's position in the list, as the
            // filter drawer of that screen numbers categories.
            adapter.setOnItemClickListener { listAdapter, _, position ->
                val category = listAdapter.data[position] as BooksClassificationBean.AllBean
                // The position becomes a String extra, for example "0" for the first category.
                AnkoInternals.internalStartActivity(requireActivity(), ClassificationDetailsActivity::class.java, arrayOf(
                    "cateid" to position.toString(),
                    "titleName" to category.name
                ))
            }
        } else if (type.equals("2")) {
            val adapter = RankingListGirlAdapter(activity)
            ptrLayout.setLoadMoreEndViewGone(true)
            ptrLayout.setLayoutManager(GridLayoutManager(activity, 2))
            ptrLayout.setupAdapter(activity as BaseActivity, adapter)
            ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
                override fun onRefresh() {
                    loadRanking()
                }

                override fun onLoadMore() {
                    loadRanking()
                }
            })
            loadRanking()
            // The View parameter is declared nullable here, unlike in the other fragment, and it
            // is not used either way.
            adapter.setOnItemClickListener { listAdapter: BaseQuickAdapter<Any?, BaseViewHolder>, _: View?, position: Int ->
                val key = (listAdapter.data[position] as RankingListCoverBean.WomanBean).key
                // An unmapped key leaves the title empty, and the key itself is still sent as
                // "type".
                val titleName = when (key) {
                    "popularity" -> "人气榜"
                    "recommend" -> "推荐榜"
                    "number" -> "字数榜"
                    "collection" -> "收藏榜"
                    else -> ""
                }
                // channelId "1" separates this fragment's ranking request from the other
                // fragment's "0".
                AnkoInternals.internalStartActivity(requireActivity(), RankingListActivity::class.java, arrayOf(
                    "type" to (listAdapter.data[position] as RankingListCoverBean.WomanBean).key,
                    "channelId" to "1",
                    "titleName" to titleName
                ))
            }
        }
    }

    override fun createViewModel(): SchoolTabViewModel = ViewModelUtils.get(this, SchoolTabViewModel::class.java)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // Runs once the view is inflated, because setupList reads ptrLayout from that view.
        setupList()
    }

    private fun loadLibrary() {
        // Refresh reloads the whole category list; it comes in one page, so paging ends with it.
        viewModel.loadCategories(object : LibraryClassificationViewModel.DataCallback {
            override fun onSuccess(result: Any) {
                val categories = (result as BooksClassificationBean).all
                ptrLayout.setData(context, categories, categories.size)
            }

            override fun onError(messageBody: String, errorCode: Int) {
                // Errors are shown inside the list with the server message and code, and no retry
                // happens until the next pull.
                ptrLayout.showError(messageBody, errorCode)
            }
        }, activity as BaseActivity)
    }



    private fun loadRanking() {
        // The same cover request as the other fragment, but this one reads the woman list.
        viewModel.loadRankingCovers(object : LibraryClassificationViewModel.DataCallback {
            override fun onSuccess(result: Any) {
                // The third argument is a constant 4, while the category path passes the size of
                // its list.
                ptrLayout.setData(context, (result as RankingListCoverBean).woman, 4)
            }

            override fun onError(messageBody: String, errorCode: Int) {
                ptrLayout.showError(messageBody, errorCode)
            }
        }, activity as BaseActivity)
    }

}
