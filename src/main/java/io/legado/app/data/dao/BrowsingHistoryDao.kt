/*
 * Room access to the book_history table, sorted newest browsetime first. getAll blocks the calling
 * thread for a single read, while observeAll returns LiveData that emits again after the table
 * changes.
 */
package io.legado.app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import io.legado.app.data.entities.BookHistoty

@Dao
interface BrowsingHistoryDao {

    /**
     * REPLACE overwrites an existing row with the same bookUrl key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg history: BookHistoty)

    @Update
    fun update(vararg history: BookHistoty)

    @Delete
    fun delete(vararg history: BookHistoty)

    @Query("SELECT * FROM book_history order by browsetime desc")
    fun getAll(): List<BookHistoty>

    @Query("SELECT * FROM book_history order by browsetime desc")
    fun observeAll(): LiveData<List<BookHistoty>>
}
