/*
 * Runs a keyword search for book lists, paged through ptrLayout, with a panel of past keywords
 * above it. Submitting from the keyboard or tapping a history word calls reloadSearch. It saves
 * the key, hides the panel, resets paging, clears old results and asks the view model for the
 * first page. Refresh and load-more reuse the current text, channelId and the layout's page index.
 * The panel watches database LiveData, filtered by the current text and sorted newest first, and
 * shows at most ten words.
 */
package io.legado.app.ui.main.booklist

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexboxLayoutManager
import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.SearchBookword
import io.legado.app.lib.theme.ATH
import io.legado.app.ui.widget.recycler.LoadMoreView
import io.legado.app.ui.widget.refreshLayout.PullToRefreshLayout
import io.legado.app.utils.getViewModel
import io.legado.app.utils.gone
import io.legado.app.utils.hideSoftInput
import io.legado.app.utils.showSoftInput
import io.legado.app.utils.visible
import kotlinx.android.synthetic.main.activity_book_list_search.*
import java.util.ArrayList
import java.util.Collections

class SearchBookListActivity : VMBaseActivity<SearchBookListViewModel>(
    R.layout.activity_book_list_search
), HistoryBookListAdapter.WordClickListener {
    private lateinit var loadMoreView: LoadMoreView
    private var bookList: List<MultiItemEntity> = ArrayList()
    private lateinit var historyKeyAdapter: HistoryBookListAdapter
    /**
     * Set only by onWordClick, so the text change it causes starts a search. reloadSearch clears
     * it, so normal typing never searches by itself.
     */
    private var historySelected: Boolean = false
    /**
     * Swapped on every loadHistory call, and old observers are removed first so only one query
     * feeds historyKeyAdapter.
     */
    private var searchLiveData: LiveData<List<SearchBookword>>? = null
    private var bookListAdapter: BookListAdapter? = null
    /**
     * Sent with every search; it stays 0 when the intent carries no "channelId" extra.
     */
    private var channelId = 0
    override fun createViewModel(): SearchBookListViewModel = getViewModel(
            SearchBookListViewModel::class.java
        )

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.c(
            this,
            getResources().getColor(R.color.FBFCFD)
        )
        StatusBarUtil.c(this)
        // Must run before initSearchView, because setHistoryVisible(true) there calls loadHistory,
        // which fills historyKeyAdapter.
        initHistoryList()
        initSearchView()
        tv_clear_history.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                viewModel.clearHistory()
            }
        })
        showSoftInput(this)
        channelId = getIntent().getIntExtra("channelId", 0)
        initBookList()
    }

    private fun initBookList() {
        bookListAdapter = BookListAdapter(this, bookList)
        ptrLayout.setupAdapter(this, bookListAdapter)
        ptrLayout.setLimit(20)
        ptrLayout.setPtrListener(object : PullToRefreshLayout.PtrListener {
            // Refresh and load-more both call searchBooks, which sends ptrLayout.pageIndex, so the
            // layout's page counter picks the page.
            override fun onRefresh() {
                searchBooks()
            }

            override fun onLoadMore() {
                searchBooks()
            }
        })

        iv_top_two.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ptrLayout?.scrollToTop()
            }
        })
    }

    /**
     * Reads the live edit text rather than the saved key. Both callbacks stop the progress bar,
     * then hand data or the error to ptrLayout.
     */
    private fun searchBooks() {
        viewModel.searchBooks(object : SearchBookListViewModel.SearchListener {
            override fun onSuccess(list: ArrayList<MultiItemEntity>) {
                stopLoading()
                ptrLayout.setData(this@SearchBookListActivity, list, 100)
                lay_empty.setVisibility(View.GONE)
            }

            override fun onError(msg: String, code: Int) {
                stopLoading()
                // Only status 201 shows the empty view. The 404 sent on network failure and all
                // other codes hide it.
                if (code == 201) {
                    lay_empty.setVisibility(View.VISIBLE)
                } else {
                    lay_empty.setVisibility(View.GONE)
                }
                ptrLayout.showError(msg, code)
            }
        }, this,
            edtSearch.getText().toString(), channelId, ptrLayout.pageIndex
        )
    }

    private fun initHistoryList() {
        ATH.applyTheme(rv_history_key)
        // The activity is both context and WordClickListener, so taps on history words reach
        // onWordClick.
        historyKeyAdapter = HistoryBookListAdapter(
            this, this
        )
        rv_history_key.setLayoutManager(
            FlexboxLayoutManager(
                this
            )
        )
        rv_history_key.setAdapter(historyKeyAdapter)
        loadMoreView = LoadMoreView(this)
    }

    private fun initSearchView() {
        edtSearch.requestFocus()
        edtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(
                view: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // Only the search action is consumed; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    reloadSearch()
                    hideSoftInput(this@SearchBookListActivity)
                    return true
                }
                return false
            }
        })
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Clearing the text hides the clear button and empty view but does not reopen the
                // history panel; imgClose does that.
                if (TextUtils.isEmpty(editable.toString())) {
                    imgClose.visibility = View.GONE
                    lay_empty.setVisibility(View.GONE)
                } else {
                    imgClose.visibility = View.VISIBLE
                    // Moves the cursor to the end, e.g. after onWordClick sets "abc" the cursor
                    // sits at 3.
                    edtSearch.setSelection(editable.length)
                    if (historySelected) {
                        reloadSearch()
                    }
                }
            }
        })
        txtCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        imgClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // setText("") triggers afterTextChanged with empty text, which hides imgClose. The
                // panel then reloads with a blank key, so recent words show.
                edtSearch.setText("")
                setHistoryVisible(true)
                hideSoftInput(this@SearchBookListActivity)
            }
        })
        setHistoryVisible(true)
    }

    /**
     * Paging is reset and the adapter emptied before searchBooks, so page one replaces the
     * previous results instead of being appended. History is re-queried with the submitted key
     * while the panel is hidden.
     */
    private fun reloadSearch() {
        startLoading()
        viewModel.saveSearchKey(edtSearch.text.toString())
        viewModel.onKeySelected(edtSearch.text.toString())
        setHistoryVisible(false)
        ptrLayout.resetPage()
        bookListAdapter?.setNewData(ArrayList())
        loadHistory(edtSearch.text.toString())
        // Cleared before searching, so later keystrokes after a history tap do not trigger more
        // searches.
        historySelected = false
        searchBooks()
    }

    private fun stopLoading() {
        refresh_progress_bar.setAutoLoading(false)
        loadMoreView.stopLoad()
    }

    private fun startLoading() {
        refresh_progress_bar.setAutoLoading(true)
    }

    /**
     * A null or blank key lists all stored words by last use; any other key uses the DAO's search
     * query.
     */
    private fun loadHistory(key: String?) {
        if (searchLiveData != null) {
            searchLiveData!!.removeObservers(this)
        }
        if (key == null || key.isBlank()) {
            searchLiveData = App.db.searchBookwordDao().liveDataByLastUse()
        } else {
            searchLiveData =
                App.db.searchBookwordDao().liveDataSearch(key)
        }
        searchLiveData?.observe(this, object : Observer<List<SearchBookword>> {
            override fun onChanged(list: List<SearchBookword>) {
                // The list is sorted in place and then the first ten are taken. For example, 14
                // stored words show the 10 newest, and headers show.
                sortHistory(list)
                // show at most 10 history words
                val recentWords: MutableList<SearchBookword> =
                    ArrayList<SearchBookword>()
                var index = 0
                val size = list.size
                while (index < size) {
                    if (index < 10) {
                        recentWords.add(list[index])
                    }
                    index++
                }
                historyKeyAdapter.setItems(recentWords)
                // Headers depend on the full list, which is empty exactly when recentWords is
                // empty.
                if (list.isEmpty()) {
                    tv_clear_history.gone()
                    tv_history.gone()
                } else {
                    tv_clear_history.visible()
                    tv_history.visible()
                }
            }
        })
    }

    // most recently used first
    private class LastUseTimeComparator : Comparator<SearchBookword> {
        override fun compare(
            dataBean1: SearchBookword,
            dataBean2: SearchBookword
        ): Int {
            // Arguments are reversed, so lastUseTime 200 sorts before 100.
            return dataBean2.lastUseTime.compareTo(dataBean1.lastUseTime)
        }

        companion object {
            /**
             * One shared instance is enough because the comparator holds no state.
             */
            val comparator: LastUseTimeComparator =
                LastUseTimeComparator()
        }
    }

    private fun sortHistory(list: List<SearchBookword>) {
        Collections.sort(list, LastUseTimeComparator.comparator)
    }

    /**
     * Showing re-runs loadHistory for the current text. Hiding only changes visibility and keeps
     * the observer attached.
     */
    private fun setHistoryVisible(visible: Boolean) {
        if (visible) {
            loadHistory(edtSearch.text.toString())
            ll_history.visibility = View.VISIBLE
        } else {
            ll_history.visibility = View.GONE
        }
    }

    /**
     * setText fires afterTextChanged synchronously, which sees historySelected true and calls
     * reloadSearch.
     */
    override fun onWordClick(key: String) {
        historySelected = true
        edtSearch.setText(key)
        hideSoftInput(this)
    }
}
