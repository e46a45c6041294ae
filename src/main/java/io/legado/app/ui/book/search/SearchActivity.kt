/*
 * Connects the search box to SearchViewModel.search and renders the view model's two LiveData:
 * searchBooks fills the adapter, and searching drives the state label. Both observers call
 * showState, so the label follows whichever value changed last. A tapped result is written to
 * searchBookDao before BookInfoActivity opens with its bookUrl, which lets that page find the book
 * when it is not on the shelf.
 */
package io.legado.app.ui.book.search

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.SearchBook
import io.legado.app.ui.book.info.BookInfoActivity
import kotlinx.android.synthetic.main.activity_book_search.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

/**
 * Book search (extra "key" searches at once): searches every enabled source for the typed key and
 * lists what they find; a result opens its info page.
 */
class SearchActivity : VMBaseActivity<SearchViewModel>(R.layout.activity_book_search) {

    private lateinit var adapter: SearchBookAdapter

    override fun initData(savedInstanceState: Bundle?) {
        adapter = SearchBookAdapter(this) { openBook(it) }
        rv_book_search.layoutManager = LinearLayoutManager(this)
        rv_book_search.adapter = adapter
        iv_book_search_back.setOnClickListener { finish() }
        tv_book_search_go.setOnClickListener { search() }
        // Only the IME search action is consumed; any other action returns false and gets the
        // default handling.
        edt_book_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else false
        }
        viewModel.searchBooks.observe(this) {
            adapter.setItems(it)
            showState()
        }
        viewModel.searching.observe(this) { showState() }
        // A missing or blank extra leaves the box empty and starts no search.
        intent.getStringExtra("key")?.takeIf { it.isNotBlank() }?.let {
            edt_book_search.setText(it)
            search()
        }
    }

    private fun search() {
        val key = edt_book_search.text.toString().trim()
        // An empty key after trimming returns before the keyboard is hidden, so the current
        // results stay.
        if (key.isEmpty()) return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(edt_book_search.windowToken, 0)
        viewModel.search(key)
    }

    /** "搜索中…" while sources answer; "没有找到相关书籍" when a finished search found nothing. */
    private fun showState() {
        val searching = viewModel.searching.value
        tv_book_search_state.text = if (searching == true) "搜索中…" else "没有找到相关书籍"
        // Shown while searching, or after a finished search with zero rows; hidden when there are
        // results, and also before any search, while searching is still null.
        tv_book_search_state.visibility =
            if (searching == true || (searching == false && adapter.itemCount == 0)) View.VISIBLE else View.GONE
    }

    /** Keeps the result (searchBookDao) so its info page can load it by bookUrl. */
    private fun openBook(book: SearchBook) {
        launch {
            // The insert finishes before the info page starts, so that page can load the row by
            // bookUrl.
            withContext(Dispatchers.IO) { App.db.searchBookDao().insert(book) }
            startActivity<BookInfoActivity>("bookUrl" to book.bookUrl)
        }
    }
}
