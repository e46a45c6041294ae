package io.legado.app.ui.book.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.util.ui.toast.ToastUtils
import io.legado.app.App
import io.legado.app.data.entities.BookSource
import io.legado.app.data.entities.SearchBook
import io.legado.app.model.WebBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Finds a book by name and author (a shelf book first, else the first enabled source, in source
 * order, whose search lists it), keeps the search result (searchBookDao) and opens its info page.
 */
object BookInfoLauncher {

    private val scope = MainScope()

    /** Opens the book's info page, or says so when no source has it. */
    fun openBookInfo(context: Context, name: String?, author: String?) {
        findBook(name, author, { bookUrl ->
            val intent = Intent(context, BookInfoActivity::class.java).putExtra("bookUrl", bookUrl)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }, {
            ToastUtils.show("未找到《${name.orEmpty()}》")
        })
    }

    /** Hands the found book's bookUrl to the callback; nothing happens when no source has it. */
    fun fetchBookUrl(callback: BookClickCallback, name: String?, author: String?) {
        findBook(name, author, callback::onBookUrlSelected) {}
    }

    private fun findBook(name: String?, author: String?, found: (String) -> Unit, notFound: () -> Unit) {
        if (name.isNullOrBlank()) {
            notFound()
            return
        }
        scope.launch {
            val shelfBook = withContext(Dispatchers.IO) { App.db.bookDao().getBook(name, author.orEmpty()) }
            if (shelfBook != null) {
                found(shelfBook.bookUrl)
                return@launch
            }
            val sources = withContext(Dispatchers.IO) { App.db.bookSourceDao().allEnabled }
                .filter { !it.searchUrl.isNullOrBlank() }
            search(sources, 0, name, author, found, notFound)
        }
    }

    /** Searches the sources one after another from index, until one lists the book. */
    private fun search(
        sources: List<BookSource>, index: Int, name: String, author: String?,
        found: (String) -> Unit, notFound: () -> Unit
    ) {
        val source = sources.getOrNull(index) ?: return notFound()
        WebBook(source).searchBook(name, 1, scope)
            .onSuccess { books ->
                val book = books.firstOrNull { it.matches(name, author) }
                if (book == null) {
                    search(sources, index + 1, name, author, found, notFound)
                } else {
                    withContext(Dispatchers.IO) { App.db.searchBookDao().insert(book) }
                    found(book.bookUrl)
                }
            }.onError {
                search(sources, index + 1, name, author, found, notFound)
            }
    }

    /** Same name, and same author unless none is asked for ("作者：" labels aside). */
    private fun SearchBook.matches(name: String, author: String?): Boolean =
        this.name.trim() == name.trim() &&
                (author.isNullOrBlank() || this.author.plainAuthor() == author.plainAuthor())

    private fun String.plainAuthor(): String =
        trim().removePrefix("作者：").removePrefix("作者:").trim()

    interface BookClickCallback {
        fun onBookUrlSelected(bookUrl: String)
    }
}
