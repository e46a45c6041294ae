package io.legado.app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.legado.app.data.entities.BookChapter

/**
 * Chapters of a book, always in index order.
 */
@Dao
interface BookChapterDao {

    @Query("SELECT * FROM chapters WHERE bookUrl = :bookUrl ORDER BY `index`")
    fun observeByBook(bookUrl: String): LiveData<List<BookChapter>>

    /** Chapters whose title contains key (SQLite LIKE: case-insensitive for ASCII). */
    @Query("SELECT * FROM chapters WHERE bookUrl = :bookUrl AND title LIKE '%' || :key || '%' ORDER BY `index`")
    fun liveDataSearch(bookUrl: String, key: String): LiveData<List<BookChapter>>

    @Query("SELECT * FROM chapters WHERE bookUrl = :bookUrl ORDER BY `index`")
    fun getChapterList(bookUrl: String): List<BookChapter>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookChapter: BookChapter)

    /** Deletes every chapter of the book. */
    @Query("DELETE FROM chapters WHERE bookUrl = :bookUrl")
    fun delete(bookUrl: String)
}
