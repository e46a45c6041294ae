package io.legado.app.ui.book.explore

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.SearchBook
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.ui.book.search.SearchBookAdapter
import kotlinx.android.synthetic.main.activity_explore_show.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

/**
 * One explore kind of a source as a book list (extras sourceName, sourceUrl, exploreName,
 * exploreUrl); the next page loads when the list is scrolled to its end, and a row opens the
 * book's info page.
 */
class ExploreShowActivity : VMBaseActivity<ExploreShowViewModel>(R.layout.activity_explore_show) {

    private lateinit var adapter: SearchBookAdapter

    override fun initData(savedInstanceState: Bundle?) {
        tv_explore_show_title.text = intent.getStringExtra("exploreName")
        tv_explore_show_source.text = intent.getStringExtra("sourceName")
        iv_explore_show_back.setOnClickListener { finish() }
        adapter = SearchBookAdapter(this) { openBook(it) }
        rv_explore_show.layoutManager = LinearLayoutManager(this)
        rv_explore_show.adapter = adapter
        rv_explore_show.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) viewModel.loadMore()
            }
        })
        viewModel.booksData.observe(this) { adapter.setItems(it) }
        viewModel.stateData.observe(this) {
            tv_explore_show_state.text = it
            tv_explore_show_state.visibility = if (it == null) View.GONE else View.VISIBLE
        }
        viewModel.initData(intent.getStringExtra("sourceUrl") ?: "", intent.getStringExtra("exploreUrl") ?: "")
    }

    /** Keeps the book (searchBookDao) so its info page can load it by bookUrl. */
    private fun openBook(book: SearchBook) {
        launch {
            withContext(Dispatchers.IO) { App.db.searchBookDao().insert(book) }
            startActivity<BookInfoActivity>("bookUrl" to book.bookUrl)
        }
    }
}
