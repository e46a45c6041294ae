package io.legado.app.ui.book.explore

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.legado.app.App
import io.legado.app.base.BaseViewModel
import io.legado.app.data.entities.BookSource
import io.legado.app.data.entities.SearchBook
import io.legado.app.model.WebBook

/**
 * An explore kind's book list, one page at a time. The list ends at the first page that adds no
 * new book.
 */
class ExploreShowViewModel(application: Application) : BaseViewModel(application) {

    val booksData = MutableLiveData<List<SearchBook>>()
    /** "加载中…", "没有更多了", an error, or null when a page loaded and more may follow. */
    val stateData = MutableLiveData<String?>()
    private val books = ArrayList<SearchBook>()
    private var source: BookSource? = null
    private var exploreUrl = ""
    private var page = 1
    private var loading = false
    private var hasMore = true

    fun initData(sourceUrl: String, exploreUrl: String) {
        this.exploreUrl = exploreUrl
        execute {
            App.db.bookSourceDao().getBookSource(sourceUrl)
        }.onSuccess {
            source = it
            if (it == null) stateData.value = "书源不存在" else loadMore()
        }
    }

    fun loadMore() {
        val source = source ?: return
        if (loading || !hasMore) return
        loading = true
        stateData.value = "加载中…"
        WebBook(source).exploreBook(exploreUrl, page, this)
            .onSuccess { list ->
                val newBooks = list.filter { book -> books.none { it.bookUrl == book.bookUrl } }
                hasMore = newBooks.isNotEmpty()
                page++
                books.addAll(newBooks)
                booksData.value = ArrayList(books)
                stateData.value = if (hasMore) null else "没有更多了"
                loading = false
            }.onError {
                stateData.value = "加载失败：${it.localizedMessage}"
                loading = false
            }
    }
}
