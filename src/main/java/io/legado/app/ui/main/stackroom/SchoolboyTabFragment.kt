/*
 * Builds one tab of the library screen, and what it shows depends on the "type" argument: "1"
 * gives a three-column category grid and "2" gives a two-column grid of ranking covers.
 * onFragmentCreated runs setupList, which wires ptrLayout with an adapter, a layout manager and a
 * refresh listener, then starts the first load. Both loaders ask SchoolTabViewModel for data and
 * get a DataCallback back. On success the list goes to ptrLayout.setData, and on failure the
 * message and code go to showError. A tap on an item starts a detail activity with extras taken
 * from that item.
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

class SchoolboyTabFragment : VMBaseFragment<SchoolTabViewModel>(R.layout.fragment_schoolboy_tab) {

    private fun setupList() {
        // arguments!! throws if the fragment was created without a Bundle; a type other than "1"
        // or "2" matches neither branch, so no adapter is set and nothing loads.
        val type = arguments!!.getString("type")
        // "1": classification grid, "2": ranking covers
        if (type.equals("1")) {
            val adapter = LibraryClassificationBoyAdapter(activity)
            ptrLayout.setLayoutManager(GridLayoutManager(activity, 3))
            // The cast throws if the host activity is not a BaseActivity, and every load and
            // setupAdapter call here relies on it.
            ptrLayout.setupAdapter(activity as BaseActivity, adapter)
            ptrLayout.setLoadMoreEndViewGone(true)
            ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
                override fun onRefresh() {
                    loadLibrary()
                }

                override fun onLoadMore() {
                    // Load-more calls the same full reload as refresh instead of asking for a next
                    // page.
                    loadLibrary()
                }
            })
            // The first load starts as soon as the listener is in place, so the grid fills without
            // a pull.
            loadLibrary()
            // A category opens its books; cateid is the category's position in the list, as the
            // filter drawer of that screen numbers categories.
            adapter.setOnItemClickListener { listAdapter, _, position ->
                val category = listAdapter.data[position] as BooksClassificationBean.AllBean
                // Anko turns each pair into an intent extra, so cateid arrives as a String, for
                // example "2" for the third tile.
                AnkoInternals.internalStartActivity(requireActivity(), ClassificationDetailsActivity::class.java, arrayOf(
                    "cateid" to position.toString(),
                    "titleName" to category.name
                ))
            }
        } else if (type.equals("2")) {
            val adapter = RankingListBoyAdapter(activity)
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
            adapter.setOnItemClickListener { listAdapter: BaseQuickAdapter<Any?, BaseViewHolder>, _: View, position: Int ->
                val key = (listAdapter.data[position] as RankingListCoverBean.ManBean).key
                // Only these four keys get a title. Any other key yields an empty title but is
                // still passed on unchanged as "type".
                val titleName = when (key) {
                    "popularity" -> "人气榜"
                    "recommend" -> "推荐榜"
                    "number" -> "字数榜"
                    "collection" -> "收藏榜"
                    else -> ""
                }
                // channelId "0" is what this fragment sends, while SchoolgirlTabFragment sends "1"
                // for the same ranking screen.
                AnkoInternals.internalStartActivity(requireActivity(), RankingListActivity::class.java, arrayOf(
                    "type" to (listAdapter.data[position] as RankingListCoverBean.ManBean).key,
                    "channelId" to "0",
                    "titleName" to titleName
                )
                )
            }
        }
    }

    override fun createViewModel(): SchoolTabViewModel = ViewModelUtils.get(this, SchoolTabViewModel::class.java)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // setupList runs only after the view exists, because ptrLayout is a synthetic view lookup
        // on the inflated layout.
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
                // Failures are shown inside the list view itself with the server message and code,
                // and nothing is retried automatically.
                ptrLayout.showError(messageBody, errorCode)
            }
        }, activity as BaseActivity)
    }



    private fun loadRanking() {
        // The cover response carries lists for both tabs, and this fragment reads only its man
        // list.
        viewModel.loadRankingCovers(object : LibraryClassificationViewModel.DataCallback {
            override fun onSuccess(result: Any) {
                // A fixed 4 is passed here, whereas loadLibrary passes the size of the list it
                // received.
                ptrLayout.setData(context, (result as RankingListCoverBean).man, 4)
            }

            override fun onError(messageBody: String, errorCode: Int) {
                ptrLayout.showError(messageBody, errorCode)
            }
        }, activity as BaseActivity)
    }

}
