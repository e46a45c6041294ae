package io.legado.app.service.helper

import android.content.Context
import io.legado.app.App
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.help.BookHelp
import io.legado.app.utils.DebugLog
import io.legado.app.utils.Md5Util
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import kotlin.concurrent.thread

/**
 * Downloads books' chapters for reading offline, one chapter at a time on one background thread.
 * A web chapter's page is saved in the book's folder under the name BookHelp gives it, so
 * BookHelp.getChapterFiles lists it; chapters already saved, and a local book's chapters (on the
 * device already), are passed over.
 */
object DownloadService {

    private val client by lazy { OkHttpClient() }

    /** bookUrl to the chapter indexes still asked for, in the order books were asked. */
    private val queue = LinkedHashMap<String, IntRange>()
    private var running = false
    /** The book whose chapters are being saved; pause clears it to stop that book. */
    @Volatile
    private var current: String? = null

    /** Asks for the book's chapters from index start up to, not including, end, and starts. */
    fun download(context: Context, bookUrl: String, start: Int, end: Int) {
        synchronized(this) { queue[bookUrl] = start until end }
        start(context)
    }

    /** Asks again for every chapter of the book not yet saved; start runs it. */
    @Suppress("UNUSED_PARAMETER")
    fun resume(context: Context, bookUrl: String) {
        synchronized(this) { queue[bookUrl] = 0 until Int.MAX_VALUE }
    }

    /** Stops the book's download after the chapter being saved; resume asks for the rest again. */
    @Suppress("UNUSED_PARAMETER")
    fun pause(context: Context, bookUrl: String) {
        synchronized(this) {
            queue.remove(bookUrl)
            if (current == bookUrl) current = null
        }
    }

    /** Starts the download thread unless it runs already. */
    @Suppress("UNUSED_PARAMETER")
    fun start(context: Context) {
        synchronized(this) {
            if (running || queue.isEmpty()) return
            running = true
        }
        thread {
            while (true) {
                val (bookUrl, range) = synchronized(this) {
                    val next = queue.entries.firstOrNull()
                    if (next == null) {
                        running = false
                        return@thread
                    }
                    queue.remove(next.key)
                    current = next.key
                    next.key to next.value
                }
                App.db.bookDao().getBook(bookUrl)?.let { downloadBook(it, range) }
            }
        }
    }

    private fun downloadBook(book: Book, range: IntRange) {
        val saved = BookHelp.getChapterFiles(book).toSet()
        // BookHelp's folder of the book.
        val folder = File(App.INSTANCE.filesDir, "book_cache/${Md5Util.md5(book.bookUrl)}")
        App.db.bookChapterDao().getChapterList(book.bookUrl)
            .filter { it.index in range && it.url.startsWith("http") }
            .forEach { chapter ->
                if (current != book.bookUrl) return
                val name = BookHelp.formatChapterName(chapter)
                if (name !in saved) {
                    fetch(chapter)?.let { content ->
                        folder.mkdirs()
                        File(folder, name).writeText(content)
                    }
                }
            }
    }

    /** The chapter's page, or null when it cannot be had now. */
    private fun fetch(chapter: BookChapter): String? = try {
        client.newCall(Request.Builder().url(chapter.url).build()).execute().use { response ->
            if (response.isSuccessful) response.body()?.string() else null
        }
    } catch (e: Exception) {
        DebugLog.logInfo("chapter download failed: ${chapter.url} $e")
        null
    }
}
