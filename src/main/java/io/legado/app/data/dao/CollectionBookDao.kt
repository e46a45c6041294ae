/*
 * Room access to the book_collection table, used to add, update, remove and look up rows by
 * bookId, plus a LiveData list sorted newest browsetime first.
 */
package io.legado.app.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import io.legado.app.data.entities.CollectionBook

@Dao
interface CollectionBookDao {

    /**
     * Inserting a bookId that already exists replaces the stored row instead of raising a
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg book: CollectionBook)

    @Update
    fun update(vararg book: CollectionBook)

    @Delete
    fun delete(vararg book: CollectionBook)

    //查询书籍是否已经收藏
    @Query("SELECT * FROM book_collection WHERE bookId = :bookId")
    fun getCollection(bookId: String): CollectionBook?

    @Query("SELECT * FROM book_collection order by browsetime desc")
    fun observeAll(): LiveData<List<CollectionBook>>
}
