package io.legado.app.ui.book.local

import android.app.Application
import io.legado.app.App
import io.legado.app.base.BaseViewModel
import io.legado.app.data.entities.Book
import io.legado.app.model.local.LocalBookParser
import io.legado.app.utils.ScannedFile

/**
 * Puts scanned .txt files on the shelf as local books, with the chapters LocalBookParser finds.
 */
class ImportBookViewModel(application: Application) : BaseViewModel(application) {

    /** Adds the files to the shelf, each after the last book; [finally] runs once all are in. */
    fun addToShelf(files: Collection<ScannedFile>, finally: () -> Unit) {
        val selected = files.toList()
        execute {
            val parser = LocalBookParser()
            var order = App.db.bookDao().getMaxOrder()
            selected.forEach { file ->
                val book = Book(
                    bookUrl = file.uri.toString(),
                    origin = Book.LOCAL_ORIGIN,
                    originName = file.name,
                    name = file.name.substringBeforeLast('.'),
                    order = ++order
                )
                val chapters = parser.parseChapters(book)
                App.db.bookChapterDao().insert(*chapters.toTypedArray())
                App.db.bookDao().insert(book)
            }
        }.onSuccess {
            finally()
        }.onError {
            toast(it.localizedMessage)
        }
    }
}
