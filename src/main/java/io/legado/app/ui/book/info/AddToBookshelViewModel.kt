package io.legado.app.ui.book.info

import android.app.Application
import io.legado.app.App
import io.legado.app.base.BaseViewModel

/**
 * Puts a book seen in the reading history on the shelf, from its kept search result, with the
 * chapters already stored for it.
 */
class AddToBookshelViewModel(application: Application) : BaseViewModel(application) {

    fun addToBookshelf(bookUrl: String) {
        execute {
            if (App.db.bookDao().getBook(bookUrl) != null) return@execute true
            val book = App.db.searchBookDao().getSearchBook(bookUrl)?.toBook() ?: return@execute false
            App.db.bookChapterDao().getChapterList(bookUrl).let { chapters ->
                if (chapters.isNotEmpty()) {
                    book.totalChapterNum = chapters.size
                    book.latestChapterTitle = chapters.last().title
                    book.durChapterTitle = chapters.first().title
                }
            }
            book.order = App.db.bookDao().getMaxOrder() + 1
            App.db.bookDao().insert(book)
            true
        }.onSuccess { added ->
            toast(if (added) "已加入书架" else "加入书架失败")
        }.onError {
            toast("加入书架失败")
        }
    }
}
