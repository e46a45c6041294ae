package io.legado.app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.legado.app.data.entities.BookSource

/**
 * Book sources, in customOrder. The explore queries list only enabled sources with explore on
 * and a non-blank exploreUrl.
 */
@Dao
interface BookSourceDao {

    @get:Query("SELECT * FROM book_sources ORDER BY customOrder ASC")
    val all: List<BookSource>

    @get:Query("SELECT * FROM book_sources WHERE enabled = 1 ORDER BY customOrder ASC")
    val allEnabled: List<BookSource>

    /** The group field of every explore source (each may hold several names split by , or ;). */
    @Query(
        """SELECT DISTINCT bookSourceGroup FROM book_sources
        WHERE enabled = 1 AND enabledExplore = 1 AND trim(exploreUrl) <> ''
        AND trim(bookSourceGroup) <> ''"""
    )
    fun liveGroupExplore(): LiveData<List<String>>

    @Query(
        """SELECT * FROM book_sources
        WHERE enabled = 1 AND enabledExplore = 1 AND trim(exploreUrl) <> ''
        ORDER BY customOrder ASC"""
    )
    fun liveExplore(): LiveData<List<BookSource>>

    /** searchKey is a LIKE pattern, such as "%key%"; it is matched to the group and the name. */
    @Query(
        """SELECT * FROM book_sources
        WHERE enabled = 1 AND enabledExplore = 1 AND trim(exploreUrl) <> ''
        AND (bookSourceGroup LIKE :searchKey OR bookSourceName LIKE :searchKey)
        ORDER BY customOrder ASC"""
    )
    fun liveExplore(searchKey: String): LiveData<List<BookSource>>

    @Query("SELECT * FROM book_sources WHERE bookSourceUrl = :key")
    fun getBookSource(key: String): BookSource?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookSource: BookSource)

    @Query("DELETE FROM book_sources")
    fun deleteAll()
}
