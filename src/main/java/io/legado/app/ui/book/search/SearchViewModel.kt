package io.legado.app.ui.book.search

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.legado.app.App
import io.legado.app.base.BaseViewModel
import io.legado.app.data.entities.SearchBook
import io.legado.app.model.WebBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Searches every enabled source with a searchUrl at once; results are listed as the sources
 * answer, and a source that fails adds nothing. A new search stops the one before it.
 */
class SearchViewModel(application: Application) : BaseViewModel(application) {

    val searchBooks = MutableLiveData<List<SearchBook>>()
    val searching = MutableLiveData<Boolean>()
    private var searchJob: Job? = null

    fun search(key: String) {
        searchJob?.cancel()
        val results = ArrayList<SearchBook>()
        searchBooks.value = results
        if (key.isBlank()) {
            searching.value = false
            return
        }
        searching.value = true
        searchJob = launch(Dispatchers.Main) {
            val sources = withContext(Dispatchers.IO) { App.db.bookSourceDao().allEnabled }
                .filter { !it.searchUrl.isNullOrBlank() }
            coroutineScope {
                sources.forEach { source ->
                    WebBook(source).searchBook(key, 1, this).onSuccess { books ->
                        results.addAll(books)
                        searchBooks.value = ArrayList(results)
                    }
                }
            }
            searching.value = false
        }
    }
}
