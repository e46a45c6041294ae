/*
 * Reads and writes BookHistoty rows in the book_history table for a Room database. The constructor
 * builds three statement adapters, for insert, delete and update, over the shared RoomDatabase.
 * Each write method runs its adapter inside one transaction, so a failure partway through a
 * varargs batch rolls back the whole batch. getAll runs the newest-first query once and maps it,
 * while observeAll wraps the same query and mapping in LiveData that re-runs whenever the table is
 * invalidated. Rows are matched by bookUrl for delete and update.
 */
package io.legado.app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.legado.app.data.entities.BookHistoty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works through the single __db held here; the adapters are built once in the
 * constructor and reused for each call.
 */
public final class BrowsingHistoryDao_Impl implements BrowsingHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookHistoty> __insertionAdapterOfBookHistoty;

  private final EntityDeletionOrUpdateAdapter<BookHistoty> __deletionAdapterOfBookHistoty;

  private final EntityDeletionOrUpdateAdapter<BookHistoty> __updateAdapterOfBookHistoty;

  /**
   * The three adapters are created before any DAO method can run, so the write methods never see a
   * null adapter.
   */
  public BrowsingHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookHistoty = new EntityInsertionAdapter<BookHistoty>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict, OR REPLACE deletes the existing row and inserts this one, so
        // inserting a history entry that is already stored refreshes it instead of failing.
        return "INSERT OR REPLACE INTO `book_history` (`bookUrl`,`name`,`historyTime`,`author`,`coverUrl`,`durChapterTime`,`browsetime`,`inBookshelf`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookHistoty value) {
        // Each nullable String is bound as SQL NULL when absent, so a null field round-trips as
        // null on read.
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getHistoryTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistoryTime());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverUrl());
        }
        stmt.bindLong(6, value.getDurChapterTime());
        stmt.bindLong(7, value.getBrowsetime());
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the readers map any
        // nonzero value back to true.
        _tmp = value.getInBookshelf() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfBookHistoty = new EntityDeletionOrUpdateAdapter<BookHistoty>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on bookUrl alone, so any other field values on the passed object are
        // ignored.
        return "DELETE FROM `book_history` WHERE `bookUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookHistoty value) {
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
      }
    };
    this.__updateAdapterOfBookHistoty = new EntityDeletionOrUpdateAdapter<BookHistoty>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and since setTransactionSuccessful is then
        // skipped in update(), the whole batch is rolled back.
        return "UPDATE OR ABORT `book_history` SET `bookUrl` = ?,`name` = ?,`historyTime` = ?,`author` = ?,`coverUrl` = ?,`durChapterTime` = ?,`browsetime` = ?,`inBookshelf` = ? WHERE `bookUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookHistoty value) {
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getHistoryTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHistoryTime());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoverUrl());
        }
        stmt.bindLong(6, value.getDurChapterTime());
        stmt.bindLong(7, value.getBrowsetime());
        final int _tmp;
        _tmp = value.getInBookshelf() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // Position 9 feeds the WHERE clause with the same bookUrl as position 1, so an update can
        // only rewrite the row whose key equals the object's current bookUrl; changing bookUrl on
        // an object and calling update matches no row.
        if (value.getBookUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBookUrl());
        }
      }
    };
  }

  @Override
  public void insert(BookHistoty... books) {
    // Room's check that this blocking call is not made from inside a suspending transaction, run
    // before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each passed entity in turn; an empty varargs array runs no statement but still
      // commits an empty transaction.
      __insertionAdapterOfBookHistoty.insert(books);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BookHistoty... books) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once per entity; an entity whose bookUrl matches no row is
      // simply a no-op.
      __deletionAdapterOfBookHistoty.handleMultiple(books);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BookHistoty... books) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBookHistoty.handleMultiple(books);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookHistoty> getAll() {
    // Descending browsetime puts the latest entry first: rows with browsetime 100, 300 and 200
    // come back as 300, 200, 100.
    final String _sql = "SELECT * FROM book_history order by browsetime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop, and a missing column throws
      // instead of reading a wrong index.
      final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "historyTime");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
      final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
      final int _cursorIndexOfBrowsetime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsetime");
      final int _cursorIndexOfInBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "inBookshelf");
      // Pre-sized to the row count; an empty table yields an empty list, never null.
      final List<BookHistoty> _result = new ArrayList<BookHistoty>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpBookUrl;
        _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpHistoryTime;
        _tmpHistoryTime = _cursor.getString(_cursorIndexOfHistoryTime);
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        final String _tmpCoverUrl;
        _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        final long _tmpDurChapterTime;
        _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
        final long _tmpBrowsetime;
        _tmpBrowsetime = _cursor.getLong(_cursorIndexOfBrowsetime);
        final boolean _tmpInBookshelf;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfInBookshelf);
        _tmpInBookshelf = _tmp != 0;
        // Fields are passed to the constructor in table column order, so a new column needs
        // matching changes here, in both bind methods and in the SQL strings.
        final BookHistoty _item = new BookHistoty(_tmpBookUrl,_tmpName,_tmpHistoryTime,_tmpAuthor,_tmpCoverUrl,_tmpDurChapterTime,_tmpBrowsetime,_tmpInBookshelf);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<BookHistoty>> observeAll() {
    final String _sql = "SELECT * FROM book_history order by browsetime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData recomputes by calling call() each time book_history is invalidated by a write,
    // and the false flag runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_history"}, false, new Callable<List<BookHistoty>>() {
      @Override
      public List<BookHistoty> call() throws Exception {
        // Each recomputation opens a fresh cursor on the same statement, so only the cursor is
        // closed per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "historyTime");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
          final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
          final int _cursorIndexOfBrowsetime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsetime");
          final int _cursorIndexOfInBookshelf = CursorUtil.getColumnIndexOrThrow(_cursor, "inBookshelf");
          final List<BookHistoty> _result = new ArrayList<BookHistoty>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpBookUrl;
            _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpHistoryTime;
            _tmpHistoryTime = _cursor.getString(_cursorIndexOfHistoryTime);
            final String _tmpAuthor;
            _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            final String _tmpCoverUrl;
            _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            final long _tmpDurChapterTime;
            _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
            final long _tmpBrowsetime;
            _tmpBrowsetime = _cursor.getLong(_cursorIndexOfBrowsetime);
            final boolean _tmpInBookshelf;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInBookshelf);
            _tmpInBookshelf = _tmp != 0;
            final BookHistoty _item = new BookHistoty(_tmpBookUrl,_tmpName,_tmpHistoryTime,_tmpAuthor,_tmpCoverUrl,_tmpDurChapterTime,_tmpBrowsetime,_tmpInBookshelf);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement outlives individual queries because the LiveData may re-run it many times;
      // it is returned to the pool only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
