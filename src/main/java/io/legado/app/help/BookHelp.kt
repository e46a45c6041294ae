package io.legado.app.help

import io.legado.app.App
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.utils.Md5Util
import java.io.File

/**
 * Names of the chapter files a book keeps on this device: one file per saved chapter in the book's
 * folder under files/book_cache.
 */
object BookHelp {

    private const val CACHE_FOLDER = "book_cache"

    /** The file name of a saved chapter: its index and a digest of its title. */
    fun formatChapterName(bookChapter: BookChapter): String =
        String.format("%05d-%s.nb", bookChapter.index, Md5Util.md5(bookChapter.title))

    /** The file names in the book's folder; empty when nothing is saved. */
    fun getChapterFiles(book: Book): List<String> =
        File(App.INSTANCE.filesDir, "$CACHE_FOLDER/${Md5Util.md5(book.bookUrl)}").list()?.toList()
            ?: emptyList()
}
