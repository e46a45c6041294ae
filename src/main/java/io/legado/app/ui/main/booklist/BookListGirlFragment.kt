/*
 * Shows the girl channel's book lists in a pull-to-refresh list. onFragmentCreated sets up the
 * adapter and the refresh listener, then loads the first page. Refresh and load-more both call
 * loadData, which asks the view model for the page at ptrLayout.pageIndex and passes the result or
 * the error back to ptrLayout.
 */
package io.legado.app.ui.main.booklist

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.BaseActivity
import io.legado.app.base.VMBaseFragment
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import kotlinx.android.synthetic.main.layout_pull_to_refresh.*

class BookListGirlFragment :
    VMBaseFragment<BookListViewModel>(R.layout.layout_pull_to_refresh) {
    // Set up in setupRefresh, which must run before anything reads it.
    private lateinit var adapter: BookListAdapter
    private var items: List<MultiItemEntity> = ArrayList()

    private fun setupRefresh() {
        adapter = BookListAdapter(activity as BaseActivity, items)
        ptrLayout.setupAdapter(activity as BaseActivity, adapter)
        ptrLayout.limit = 15
        ptrLayout.ptrListener = object : PullToRefreshLayout.PtrListener {
            override fun onRefresh() {
                this@BookListGirlFragment.loadData()

            }
            override fun onLoadMore() {
                this@BookListGirlFragment.loadData()
            }
        }

        // The back-to-top button scrolls the list; ptrLayout is null-checked because the view may
        // already be gone when the click arrives.
        iv_top_two.setOnClickListener {
            ptrLayout?.scrollToTop()
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundResource(R.color.FBFCFD)
        // setupRefresh runs first so ptrLayout has its adapter and listener before the first page
        // arrives.
        setupRefresh()
        loadData()
    }

    private fun loadData() {
        // The girl channel's (1) book lists, at the page ptrLayout is at.
        viewModel.loadBookLists(object : SearchBookListViewModel.SearchListener {
            override fun onSuccess(list: ArrayList<MultiItemEntity>) {
                ptrLayout.setData(activity, list, 0)
            }

            override fun onError(msg: String, code: Int) {
                ptrLayout.showError(msg, code)
            }
        }, activity as BaseActivity, 1, ptrLayout.pageIndex)
    }

}
