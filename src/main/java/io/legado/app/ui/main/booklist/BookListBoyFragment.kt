/*
 * Shows the boy channel's book lists in a pull-to-refresh list. onFragmentCreated attaches the
 * adapter and listener, then loads the first page. Refresh and load-more both call loadData, which
 * asks the view model for the page that ptrLayout currently reports. The result or error is then
 * handed back to ptrLayout.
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

class BookListBoyFragment : VMBaseFragment<BookListViewModel>(R.layout.layout_pull_to_refresh) {

    // Passed to the adapter as its backing data.
    private var items = mutableListOf<MultiItemEntity>()
    private lateinit var adapter: BookListAdapter

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        view.setBackgroundResource(R.color.FBFCFD)

        // setupViews must run before loadData, because results are delivered through ptrLayout,
        // which needs the adapter attached first.
        setupViews()
        loadData()
    }


    private fun setupViews() {
        adapter = BookListAdapter(activity as BaseActivity, items)
        ptrLayout.setupAdapter(activity as BaseActivity, adapter)
        ptrLayout.setLimit(15)
        ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
            override fun onLoadMore() {
                loadData()
            }

            // Refresh calls the same loader as load-more; which page is fetched depends only on
            // ptrLayout.pageIndex.
            override fun onRefresh() {
                loadData()
            }

        })

        iv_top_two.setOnClickListener {
            ptrLayout?.scrollToTop()
        }
    }

    private fun loadData() {
        // The boy channel's (0) book lists, at the page ptrLayout is at.
        viewModel.loadBookLists(object : SearchBookListViewModel.SearchListener {
            override fun onSuccess(list: ArrayList<MultiItemEntity>) {
                ptrLayout.setData(activity, list, 0)
            }

            override fun onError(msg: String, code: Int) {
                ptrLayout.showError(msg, code)
            }
        }, activity as BaseActivity, 0, ptrLayout.pageIndex)
    }

}
