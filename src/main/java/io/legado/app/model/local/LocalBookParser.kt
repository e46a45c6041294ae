package io.legado.app.model.local

import android.net.Uri
import io.legado.app.App
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import java.io.File
import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Splits a local .txt book into chapters at lines that look like chapter headings ("第十二章 …",
 * "Chapter 12"); a text with no such line is one chapter. A chapter's start and end are character
 * offsets into the decoded text.
 */
class LocalBookParser {

    /**
     * The book's chapters, indexed from 0. The book gets its charset (UTF-8, else GBK, unless one
     * is set), its chapter count and latest chapter, and the title of its current chapter if it
     * has none yet.
     */
    fun parseChapters(book: Book): List<BookChapter> {
        val bytes = readBytes(book.bookUrl)
        val charset = book.charset?.let { Charset.forName(it) } ?: detectCharset(bytes)
        book.charset = charset.name()
        val text = String(bytes, charset)
        val headings = CHAPTER_PATTERN.findAll(text).toList()
        val chapters = if (headings.isEmpty()) {
            listOf(chapter(book, 0, book.name.ifEmpty { "正文" }, 0, text.length))
        } else {
            headings.mapIndexed { index, match ->
                val start = if (index == 0) 0 else match.range.first
                val end = headings.getOrNull(index + 1)?.range?.first ?: text.length
                chapter(book, index, match.value.trim(), start, end)
            }
        }
        book.totalChapterNum = chapters.size
        book.latestChapterTitle = chapters.last().title
        if (book.durChapterTitle == null) {
            book.durChapterTitle = chapters.getOrNull(book.durChapterIndex)?.title
        }
        return chapters
    }

    private fun chapter(book: Book, index: Int, title: String, start: Int, end: Int) = BookChapter(
        url = "${book.bookUrl}#$index",
        title = title,
        baseUrl = book.bookUrl,
        bookUrl = book.bookUrl,
        index = index,
        start = start.toLong(),
        end = end.toLong()
    )

    /** bookUrl is a content:// or file:// Uri or a plain path. */
    private fun readBytes(bookUrl: String): ByteArray = when {
        bookUrl.startsWith("content://") ->
            App.INSTANCE.contentResolver.openInputStream(Uri.parse(bookUrl))?.use { it.readBytes() }
                ?: throw java.io.FileNotFoundException(bookUrl)
        bookUrl.startsWith("file://") -> File(Uri.parse(bookUrl).path ?: bookUrl).readBytes()
        else -> File(bookUrl).readBytes()
    }

    private fun detectCharset(bytes: ByteArray): Charset {
        val utf8 = Charsets.UTF_8.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
        return try {
            utf8.decode(ByteBuffer.wrap(bytes))
            Charsets.UTF_8
        } catch (e: CharacterCodingException) {
            Charset.forName("GBK")
        }
    }

    companion object {
        private val CHAPTER_PATTERN = Regex(
            "^[ \\t\\u3000]*(第[0-9０-９零〇一二两三四五六七八九十百千万]+[章节回卷集部篇]|Chapter\\s+\\d+)[^\\n]{0,30}$",
            setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE)
        )
    }
}
