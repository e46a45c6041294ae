/*
 * Implements SearchBookwordDao over a RoomDatabase. The constructor builds one prepared statement
 * per kind of write, and each call reuses it. Inserts replace the row with the same key, while
 * updates and deletes find rows by word. Every write runs in its own transaction, so a batch lands
 * whole or not at all. The two list queries return LiveData that reruns against search_keywords
 * whenever that table changes while it is observed, whereas get runs once on the caller's thread.
 * All reads go through __readSearchBookwordList, which finds columns by name.
 */
package io.legado.app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.legado.app.data.entities.SearchBookword;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps SearchBookword rows in table search_keywords.
 */
public final class SearchBookwordDao_Impl implements SearchBookwordDao {
  /**
   * Database shared by the adapters, the queries and the LiveData callables.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SearchBookword> __insertionAdapterOfSearchBookword;

  /**
   * The deletion and update adapters both bind word as their WHERE key, so any change to the key
   * column has to be made in both.
   */
  private final EntityDeletionOrUpdateAdapter<SearchBookword> __deletionAdapterOfSearchBookword;

  private final EntityDeletionOrUpdateAdapter<SearchBookword> __updateAdapterOfSearchBookword;

  /**
   * A reusable compiled statement for deleteAll; it takes no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SearchBookwordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchBookword = new EntityInsertionAdapter<SearchBookword>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means inserting a word that is already present deletes the old row and writes
        // the new usage and lastUseTime, so insert also works as an upsert.
        return "INSERT OR REPLACE INTO `search_keywords` (`word`,`usage`,`lastUseTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchBookword value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
        // usage and lastUseTime are always bound as integers; only word can become NULL.
        stmt.bindLong(2, value.getUsage());
        stmt.bindLong(3, value.getLastUseTime());
      }
    };
    this.__deletionAdapterOfSearchBookword = new EntityDeletionOrUpdateAdapter<SearchBookword>(__db) {
      @Override
      public String createQuery() {
        // Only word is bound, so a delete removes the row with that word whatever the entity's
        // usage or lastUseTime hold.
        return "DELETE FROM `search_keywords` WHERE `word` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchBookword value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
      }
    };
    this.__updateAdapterOfSearchBookword = new EntityDeletionOrUpdateAdapter<SearchBookword>(__db) {
      @Override
      public String createQuery() {
        // word is both set and matched, so an update cannot rename a word; it only replaces usage
        // and lastUseTime on the row with that word. OR ABORT makes a constraint failure throw,
        // and the transaction then ends without a commit.
        return "UPDATE OR ABORT `search_keywords` SET `word` = ?,`usage` = ?,`lastUseTime` = ? WHERE `word` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchBookword value) {
        if (value.getWord() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWord());
        }
        stmt.bindLong(2, value.getUsage());
        stmt.bindLong(3, value.getLastUseTime());
        // The key columns follow as the WHERE parameters.
        if (value.getWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWord());
        }
      }
    };
    // SharedSQLiteStatement compiles the statement once and hands it out again whenever no other
    // caller is holding it.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM search_keywords";
      }
    };
  }

  /**
   * The 10 most recently used words, newest first.
   */
  @Override
  public LiveData<List<SearchBookword>> liveDataByLastUse() {
    final String _sql = "SELECT * FROM search_keywords ORDER BY lastUseTime DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"search_keywords"}, false, new Callable<List<SearchBookword>>() {
      @Override
      public List<SearchBookword> call() throws Exception {
        // The callable can run many times, once per table change. Each run opens and closes a
        // fresh cursor while reusing the one bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readSearchBookwordList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Words containing key, most used first.
   */
  @Override
  public LiveData<List<SearchBookword>> liveDataSearch(String key) {
    // The key is bound as a parameter and wrapped in % by SQLite concatenation, so key "ab"
    // matches "cab" and "abc". An empty key gives '%%' and matches every non-null word. A null key
    // makes the whole pattern NULL, so the list is empty. Any % or _ inside key still acts as a
    // LIKE wildcard.
    final String _sql = "SELECT * FROM search_keywords WHERE word LIKE '%' || ? || '%' ORDER BY usage DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"search_keywords"}, false, new Callable<List<SearchBookword>>() {
      @Override
      public List<SearchBookword> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readSearchBookwordList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public SearchBookword get(String key) {
    final String _sql = "SELECT * FROM search_keywords WHERE word = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, which matches no row, so get returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is returned; null when there is none.
      final List<SearchBookword> _rows = __readSearchBookwordList(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(SearchBookword... keywords) {
    __db.assertNotSuspendingTransaction();
    // A failure on any entity skips setTransactionSuccessful, so endTransaction rolls back the
    // words already written in the same call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchBookword.insert(keywords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(SearchBookword... keywords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per entity and adds up the affected rows;
      // that total is discarded here.
      __updateAdapterOfSearchBookword.handleMultiple(keywords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SearchBookword... keywords) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting a word that is not stored affects no rows and raises no error.
      __deletionAdapterOfSearchBookword.handleMultiple(keywords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every word.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after the
    // transaction ends, so it goes back to the shared holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();

    __db.beginTransaction();
    try {
      // Removes all rows in one statement; the returned row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Maps every remaining row of the cursor to a SearchBookword; columns are found by name.
   */
  private static List<SearchBookword> __readSearchBookwordList(final Cursor _cursor) {
    // Each column is looked up by name once, and a missing column throws before any row is read.
    final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
    final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "usage");
    final int _cursorIndexOfLastUseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUseTime");
    // A cursor with no rows gives an empty list, which the LiveData passes on unchanged.
    final List<SearchBookword> _result = new ArrayList<SearchBookword>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpWord = _cursor.getString(_cursorIndexOfWord);
      final int _tmpUsage = _cursor.getInt(_cursorIndexOfUsage);
      final long _tmpLastUseTime = _cursor.getLong(_cursorIndexOfLastUseTime);
      // Arguments follow the SearchBookword constructor order: word, usage, lastUseTime.
      _result.add(new SearchBookword(_tmpWord,_tmpUsage,_tmpLastUseTime));
    }
    return _result;
  }
}
