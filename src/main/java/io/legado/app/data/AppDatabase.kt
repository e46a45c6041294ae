package io.legado.app.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import io.legado.app.data.dao.BookChapterDao
import io.legado.app.data.dao.BookDao
import io.legado.app.data.dao.BookGroupDao
import io.legado.app.data.dao.BookSourceDao
import io.legado.app.data.dao.BrowsingHistoryDao
import io.legado.app.data.dao.CollectionBookDao
import io.legado.app.data.dao.SearchBookDao
import io.legado.app.data.dao.SearchBookwordDao
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.data.entities.BookGroup
import io.legado.app.data.entities.BookHistoty
import io.legado.app.data.entities.BookSource
import io.legado.app.data.entities.CollectionBook
import io.legado.app.data.entities.SearchBook
import io.legado.app.data.entities.SearchBookword

/**
 * The app's database (file app.db). No annotation processor runs: AppDatabase_Impl and every
 * DAO's _Impl are written by hand and must follow any change to the entities here.
 */
@Database(
    entities = [
        Book::class, BookChapter::class, BookGroup::class, BookSource::class,
        SearchBook::class, SearchBookword::class, BookHistoty::class, CollectionBook::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun bookDao(): BookDao
    abstract fun bookChapterDao(): BookChapterDao
    abstract fun bookGroupDao(): BookGroupDao
    abstract fun bookSourceDao(): BookSourceDao
    abstract fun searchBookDao(): SearchBookDao
    abstract fun searchBookwordDao(): SearchBookwordDao
    abstract fun historyDao(): BrowsingHistoryDao
    abstract fun collectionDao(): CollectionBookDao

    companion object {
        const val DATABASE_NAME = "app.db"

        /** Main-thread queries are allowed: several screens read the database on the UI thread. */
        @JvmStatic
        fun createDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, DATABASE_NAME)
                .allowMainThreadQueries()
                .build()
        }
    }
}
