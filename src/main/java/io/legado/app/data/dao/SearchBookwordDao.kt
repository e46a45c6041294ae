/*
 * Declares the search-history store: two observable word lists, an exact lookup by word, and
 * insert, update, delete and clear-all writes. The writes change the same table that the
 * observable lists are read from, so each write is followed by a rerun of those lists.
 */
package io.legado.app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.legado.app.data.entities.SearchBookword

/**
 * Search history words.
 */
@Dao
interface SearchBookwordDao {

    /** The 10 most recently used words, newest first. */
    @Query("SELECT * FROM search_keywords ORDER BY lastUseTime DESC LIMIT 10")
    fun liveDataByLastUse(): LiveData<List<SearchBookword>>

    /** Words containing key, most used first. */
    @Query("SELECT * FROM search_keywords WHERE word LIKE '%' || :key || '%' ORDER BY usage DESC")
    fun liveDataSearch(key: String): LiveData<List<SearchBookword>>

    /**
     * Exact match on word; returns null when the word is not stored.
     */
    @Query("SELECT * FROM search_keywords WHERE word = :key")
    fun get(key: String): SearchBookword?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg keywords: SearchBookword)

    /**
     * Rows are matched by each entity's word. An entity with no stored row is skipped and raises
     * no error.
     */
    @Update
    fun update(vararg keywords: SearchBookword)

    @Delete
    fun delete(vararg keywords: SearchBookword)

    @Query("DELETE FROM search_keywords")
    fun deleteAll()
}
