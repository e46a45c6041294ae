/*
 * Robolectric tests of WebBook against the stub server's comic and novel sites, one for each
 * answer shape. The book sources are built by the stub for its address and are imported through
 * OldRule into the database. The tests check search, book info and chapter lists, and empty
 * results. They also check failures on a missing book and on an unreachable host, and how import
 * rejects bad entries and reads explore kinds.
 */
package io.legado.app.model

import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookSource
import io.legado.app.help.coroutine.Coroutine
import io.legado.app.help.storage.OldRule
import io.legado.app.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The source rules WebBook reads with, on the stub's two answer shapes, and its failures. */
@RunWith(RobolectricTestRunner::class)
class WebBookTest {
    private lateinit var comic: BookSource
    private lateinit var novel: BookSource

    @Before
    fun setUp() {
        TestServer.server.reset()
        // Every stub source must convert, or the !! fails setup before any test runs.
        val sources = TestServer.server.bookSources("127.0.0.1:18765").map { OldRule.jsonToBookSource(it.toString())!! }
        App.db.bookSourceDao().insert(*sources.toTypedArray())
        comic = App.db.bookSourceDao().getBookSource("http://127.0.0.1:18765/site/comic")!!
        novel = App.db.bookSourceDao().getBookSource("http://127.0.0.1:18765/site/novel")!!
    }

    /**
     * Runs a Coroutine on a fresh MainScope and idles the main looper until its success or error
     * callback stores a Kotlin Result.
     */
    private fun <T> await(call: (CoroutineScope) -> Coroutine<T>): Result<T> {
        var result: Result<T>? = null
        call(MainScope()).onSuccess { result = Result.success(it) }.onError { result = Result.failure(it) }
        idleUntil { result != null }
        return result!!
    }

    @Test
    fun bothAnswerShapesGiveSearchInfoAndChapters() {
        // The comic site answers with 6 chapters and the novel site with 3; both books must carry
        // the same author.
        for ((source, name, chapters) in listOf(Triple(comic, "星火战记", 6), Triple(novel, "九霄剑主", 3))) {
            val web = WebBook(source)
            val found = await { web.searchBook(name, 1, it) }.getOrThrow().single()
            assertEquals("墨川", found.author)
            assertTrue(found.bookUrl.startsWith("http://127.0.0.1:18765/site/"))
            val book = await { web.loadBookInfo(found.toBook(), it) }.getOrThrow()
            assertEquals(name, book.name)
            assertTrue(book.tocUrl.contains("/toc?id="))
            assertTrue(!book.intro.isNullOrBlank() && !book.kind.isNullOrBlank())
            // The latest title is read from the book info before the chapter list is fetched, so
            // it can be checked against the last chapter.
            val latest = book.latestChapterTitle
            val toc = await { web.getChapterList(book, it) }.getOrThrow()
            // Chapters are numbered from 0, and fetching them also sets the book's total count and
            // current title.
            assertEquals((0 until chapters).toList(), toc.map { it.index })
            assertEquals(chapters, book.totalChapterNum)
            assertEquals(latest, toc.last().title)
            assertEquals(toc.first().title, book.durChapterTitle)
            assertTrue(toc.all { it.url.startsWith("http://127.0.0.1:18765/site/") && it.bookUrl == book.bookUrl })
        }
    }

    @Test
    fun noMatchIsEmptyAndFailedFetchesReportErrors() {
        // A search with no match succeeds with an empty list rather than failing.
        assertEquals(emptyList<Any>(), await { WebBook(novel).searchBook("不存在的书名", 1, it) }.getOrThrow())
        val gone = Book(bookUrl = "http://127.0.0.1:18765/site/novel/book?id=none", origin = novel.bookSourceUrl)
        assertTrue(await { WebBook(novel).loadBookInfo(gone, it) }.isFailure)
        // Port 1 on the local host has no server to answer, so both search and explore must fail.
        val unreachable = comic.copy(bookSourceUrl = "http://127.0.0.1:1/site/comic")
        assertTrue(await { WebBook(unreachable).searchBook("星火", 1, it) }.isFailure)
        assertTrue(await { WebBook(unreachable).exploreBook("/site/comic/explore?kind=hot", 1, it) }.isFailure)
    }

    @Test
    fun importRejectsBadEntriesAndReadsExploreKinds() {
        // Empty text, non-JSON text, an empty array and an entry without bookSourceUrl each give
        // null.
        for (bad in listOf("", "not json", "[]", "{\"bookSourceName\":\"无地址\"}")) assertNull(OldRule.jsonToBookSource(bad))
        val kinds = OldRule.jsonToBookSource(
            """{"bookSourceUrl":"http://h/s","bookSourceName":"源","enabled":"0",
               "exploreUrl":[{"title":"人气","url":"/hot"},{"title":"分类"},{"title":"","url":""}]}"""
        )!!.also { assertEquals(false, it.enabled) }.exploreKinds!!
        // An entry with an empty title and url is dropped; one with a title but no url stays, with
        // an empty url, and counts as a comment.
        assertEquals(listOf("人气" to "/hot", "分类" to ""), kinds.map { it.title to it.url })
        assertTrue(kinds[1].isComment())
        // Text lines are trimmed and split on ::, and text made only of whitespace gives null.
        assertEquals(listOf("最新" to "/new?p={{page}}"), BookSource(exploreUrl = "\n 最新 :: /new?p={{page}}\n").exploreKinds!!.map { it.title to it.url })
        assertNull(BookSource(exploreUrl = " \n ").exploreKinds)
    }
}
