/*
 * Resolves a bookUrl to a Book, publishes it and its chapters through LiveData, and writes shelf,
 * chapter and history rows. initData picks the book, then branches: a non-local book with no
 * tocUrl goes through loadBookInfo first, which passes the refreshed book on to loadChapters; any
 * other book goes straight to loadChapters. inBookshelf is the shared flag that decides whether
 * book changes are written back to bookDao and what saveHistory records. addToBookshelf,
 * removeFromBookshelf and setDurChapterIndex act on whatever bookData holds, so they return at
 * once until initData has published a book.
 */
package io.legado.app.ui.book.info

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.BaseViewModel
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.data.entities.BookHistoty
import io.legado.app.model.WebBook
import io.legado.app.model.local.LocalBookParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A book's info page: the book (from the shelf, else from the kept search result), its table of
 * contents, whether it is on the shelf, and the reading-history entry that goes with it.
 * Chapters are stored (bookChapterDao) whether or not the book is on the shelf, so the table of
 * contents screen can list them.
 */
class BookInfoViewModel(application: Application) : BaseViewModel(application) {

    val bookData = MutableLiveData<Book>()
    val chapterListData = MutableLiveData<List<BookChapter>>()
    val inBookshelfData = MutableLiveData<Boolean>()
    /**
     * Plain copy of the shelf state, read inside background execute blocks, while inBookshelfData
     * is the observable copy; initData sets it first, then add and remove flip it.
     */
    var inBookshelf = false
        private set

    fun initData(bookUrl: String) {
        execute {
            // The shelf row is tried before the kept search result, so a shelved book keeps its
            // reading progress; the block yields null only when neither table has the url.
            val shelfBook = App.db.bookDao().getBook(bookUrl)
            inBookshelf = shelfBook != null
            shelfBook ?: App.db.searchBookDao().getSearchBook(bookUrl)?.toBook()
        }.onSuccess { book ->
            if (book == null) {
                toast("未找到书籍")
                return@onSuccess
            }
            inBookshelfData.value = inBookshelf
            bookData.value = book
            // saveHistory writes to the database, so it runs on IO and is not done on the thread
            // that sets the LiveData values.
            withContext(Dispatchers.IO) { saveHistory(book) }
            // Example: a search result with an empty tocUrl has its info fetched first; a local
            // book, or any book that already has a tocUrl, loads chapters at once.
            if (book.tocUrl.isEmpty() && !book.isLocalBook) loadBookInfo(book) else loadChapters(book)
        }
    }

    private fun loadBookInfo(book: Book) {
        execute {
            App.db.bookSourceDao().getBookSource(book.origin)
        }.onSuccess { source ->
            if (source == null) {
                toast(R.string.error_no_source)
                return@onSuccess
            }
            WebBook(source).loadBookInfo(book, this@BookInfoViewModel)
                .onSuccess {
                    // Only a shelved book's row is written; an unshelved book lives only in
                    // bookData until it is added.
                    if (inBookshelf) withContext(Dispatchers.IO) { App.db.bookDao().update(it) }
                    bookData.value = it
                    loadChapters(it)
                }.onError {
                    toast(R.string.error_get_book_info)
                }
        }
    }

    /**
     * Stored chapters if any (the book takes their count, and its current chapter's title when it
     * has none, as from a fresh table of contents), else the local file's or the source's.
     */
    private fun loadChapters(book: Book) {
        execute {
            val stored = App.db.bookChapterDao().getChapterList(book.bookUrl)
            when {
                // Example: 120 stored rows set totalChapterNum to 120; with durChapterIndex 5 and
                // no title, the sixth row's title is taken; an index past the end leaves the title
                // null.
                stored.isNotEmpty() -> stored.also {
                    book.totalChapterNum = it.size
                    if (book.durChapterTitle == null) book.durChapterTitle = it.getOrNull(book.durChapterIndex)?.title
                }
                // Parsed local chapters are saved, so the next load finds them stored and skips
                // parsing.
                book.isLocalBook -> LocalBookParser().parseChapters(book).also { saveChapters(book, it) }
                else -> null
            }
        }.onSuccess { chapters ->
            if (chapters != null) {
                showChapters(book, chapters)
                return@onSuccess
            }
            val source = withContext(Dispatchers.IO) { App.db.bookSourceDao().getBookSource(book.origin) }
            if (source == null) {
                toast(R.string.error_no_source)
                return@onSuccess
            }
            WebBook(source).getChapterList(book, this@BookInfoViewModel)
                .onSuccess(Dispatchers.IO) {
                    // Only a non-empty list is written; an empty one is still shown, with a toast.
                    if (it.isNotEmpty()) saveChapters(book, it)
                    withContext(Dispatchers.Main) {
                        if (it.isEmpty()) toast(R.string.chapter_list_empty)
                        showChapters(book, it)
                    }
                }.onError {
                    toast("目录加载失败：${it.localizedMessage}")
                }
        }.onError {
            toast("目录加载失败：${it.localizedMessage}")
        }
    }

    private fun showChapters(book: Book, chapters: List<BookChapter>) {
        chapterListData.value = chapters
        bookData.value = book
    }

    private fun saveChapters(book: Book, chapters: List<BookChapter>) {
        // Deleting first leaves the table holding exactly this list for the book. Both callers run
        // this off the main thread.
        App.db.bookChapterDao().delete(book.bookUrl)
        App.db.bookChapterDao().insert(*chapters.toTypedArray())
        if (inBookshelf) App.db.bookDao().update(book)
    }

    fun addToBookshelf() {
        val book = bookData.value ?: return
        execute {
            // order 0 means the book has no shelf place yet. Example: a highest order of 7 gives
            // 8, which puts the book last.
            if (book.order == 0) book.order = App.db.bookDao().getMaxOrder() + 1
            App.db.bookDao().insert(book)
            inBookshelf = true
            // Runs after inBookshelf is set, so the history row records the new shelf state;
            // removeFromBookshelf follows the same order.
            saveHistory(book)
        }.onSuccess {
            inBookshelfData.value = true
            toast("已加入书架")
        }
    }

    fun removeFromBookshelf() {
        val book = bookData.value ?: return
        execute {
            App.db.bookDao().delete(book)
            inBookshelf = false
            saveHistory(book)
        }.onSuccess {
            inBookshelfData.value = false
            toast("已移出书架")
        }
    }

    /** The chapter picked in the table of contents becomes the book's current chapter. */
    fun setDurChapterIndex(index: Int) {
        val book = bookData.value ?: return
        execute {
            book.durChapterIndex = index
            // Uses the list already on screen, else the stored rows, and matches on
            // BookChapter.index rather than list position; an index with no match leaves the title
            // null.
            book.durChapterTitle = (chapterListData.value ?: App.db.bookChapterDao().getChapterList(book.bookUrl))
                .firstOrNull { it.index == index }?.title
            book.durChapterTime = System.currentTimeMillis()
            if (inBookshelf) App.db.bookDao().update(book)
            book
        }.onSuccess {
            bookData.value = it
        }
    }

    /** The book's history row, stamped now, with its shelf state. */
    private fun saveHistory(book: Book) {
        val now = System.currentTimeMillis()
        // Formatted in the device's default locale; the raw millisecond value goes into the
        // history row beside it.
        book.historyTime = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault()).format(Date(now))
        App.db.historyDao().insert(
            BookHistoty(
                book.bookUrl, book.name, book.historyTime, book.author, book.displayCover,
                book.durChapterTime, now, inBookshelf
            )
        )
    }
}
