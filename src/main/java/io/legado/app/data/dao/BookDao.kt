/*
 * Declares the shelf queries Room runs on books: one-shot reads, LiveData lists filtered by
 * origin, type or group bits, ungrouped counts, and vararg writes.
 */
package io.legado.app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.legado.app.data.entities.Book

/**
 * Shelf books. A book with no bit of an existing group set counts as ungrouped.
 */
@Dao
interface BookDao {

    @get:Query("SELECT * FROM books")
    val all: List<Book>

    @Query("SELECT * FROM books ORDER BY durChapterTime DESC")
    fun observeAll(): LiveData<List<Book>>

    @Query("SELECT * FROM books WHERE origin = 'loc_book' ORDER BY durChapterTime DESC")
    fun observeLocal(): LiveData<List<Book>>

    @Query("SELECT * FROM books WHERE type = 1 ORDER BY durChapterTime DESC")
    fun observeAudio(): LiveData<List<Book>>

    /**
     * For example, a book with group 6 (bits 2 and 4) is grouped if group 2 exists, but it is
     * listed here if only group 8 exists.
     */
    @Query(
        """SELECT * FROM books WHERE NOT EXISTS
        (SELECT 1 FROM book_groups WHERE (books.`group` & book_groups.groupId) > 0)
        ORDER BY durChapterTime DESC"""
    )
    fun observeNoGroup(): LiveData<List<Book>>

    /**
     * With groupId 3, a book whose bits include 1 or 2 matches, while a book in group 4 alone does
     * not.
     */
    @Query("SELECT * FROM books WHERE (`group` & :groupId) > 0 ORDER BY durChapterTime DESC")
    fun observeByGroup(groupId: Int): LiveData<List<Book>>

    @Query("SELECT bookUrl FROM books WHERE origin = 'loc_book'")
    fun observeLocalUri(): LiveData<List<String>>

    @Query(
        """SELECT COUNT(*) FROM books WHERE NOT EXISTS
        (SELECT 1 FROM book_groups WHERE (books.`group` & book_groups.groupId) > 0)"""
    )
    fun observeNoGroupSize(): LiveData<Int>

    @Query(
        """SELECT COUNT(*) FROM books WHERE NOT EXISTS
        (SELECT 1 FROM book_groups WHERE (books.`group` & book_groups.groupId) > 0)"""
    )
    fun getNoGroupSize(): Int

    /**
     * Exact match on bookUrl; returns null when the book is absent.
     */
    @Query("SELECT * FROM books WHERE bookUrl = :bookUrl")
    fun getBook(bookUrl: String): Book?

    @Query("SELECT * FROM books WHERE name = :name AND author = :author")
    fun getBook(name: String, author: String): Book?

    /** The largest order on the shelf, 0 when the shelf is empty. */
    @Query("SELECT IFNULL(MAX(`order`), 0) FROM books")
    fun getMaxOrder(): Int

    /**
     * REPLACE deletes the stored row with the same bookUrl and writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg book: Book)

    /**
     * Rows are matched by bookUrl; a book not in the table is skipped without error.
     */
    @Update
    fun update(vararg book: Book)

    @Delete
    fun delete(vararg book: Book)
}
