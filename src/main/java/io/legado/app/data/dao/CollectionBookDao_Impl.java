/*
 * Stores, removes, edits and reads CollectionBook rows in the book_collection table through a Room
 * database. The constructor builds three statement adapters that bind an entity's fields to
 * positional parameters, and insert, delete and update each run one adapter over their varargs
 * inside a single transaction. observeAll returns LiveData that re-runs its query whenever
 * book_collection is invalidated, listing rows by browsetime, newest first, while getCollection
 * does a one-shot lookup by bookId. Both read paths map cursor columns back into the six-argument
 * CollectionBook constructor in the same order.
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

import io.legado.app.data.entities.CollectionBook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CollectionBookDao_Impl implements CollectionBookDao {
  /**
   * Shared by every method for transactions, queries and the invalidation tracker behind
   * observeAll.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CollectionBook> __insertionAdapterOfCollectionBook;

  private final EntityDeletionOrUpdateAdapter<CollectionBook> __deletionAdapterOfCollectionBook;

  private final EntityDeletionOrUpdateAdapter<CollectionBook> __updateAdapterOfCollectionBook;

  public CollectionBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollectionBook = new EntityInsertionAdapter<CollectionBook>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint replaces the existing row
        // instead of making the insert fail.
        return "INSERT OR REPLACE INTO `book_collection` (`bookId`,`name`,`historyTime`,`booksum`,`booklabel`,`browsetime`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionBook value) {
        // Nullable string fields bind as SQL NULL. Parameter indices 1 to 6 follow the column list
        // in the INSERT text, so the two must be changed together.
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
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
        if (value.getBooksum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBooksum());
        }
        if (value.getBooklabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBooklabel());
        }
        // browsetime is a primitive long, so it needs no null check and is always bound.
        stmt.bindLong(6, value.getBrowsetime());
      }
    };
    this.__deletionAdapterOfCollectionBook = new EntityDeletionOrUpdateAdapter<CollectionBook>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on bookId alone, so only the entity's bookId is bound and its other
        // fields are ignored.
        return "DELETE FROM `book_collection` WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionBook value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
        }
      }
    };
    this.__updateAdapterOfCollectionBook = new EntityDeletionOrUpdateAdapter<CollectionBook>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict throws. Because update runs inside a transaction,
        // that exception also rolls back rows already updated in the same call.
        return "UPDATE OR ABORT `book_collection` SET `bookId` = ?,`name` = ?,`historyTime` = ?,`booksum` = ?,`booklabel` = ?,`browsetime` = ? WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CollectionBook value) {
        if (value.getBookId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookId());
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
        if (value.getBooksum() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBooksum());
        }
        if (value.getBooklabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBooklabel());
        }
        stmt.bindLong(6, value.getBrowsetime());
        // Parameter 7 is the WHERE key, taken from the same entity's bookId. An entity with bookId
        // "a" therefore rewrites row "a" and sets its bookId to "a" again, so an update can never
        // move a row to another key.
        if (value.getBookId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBookId());
        }
      }
    };
  }

  @Override
  public void insert(CollectionBook... books) {
    // Room checks this before any blocking work, so the call fails early instead of running in the
    // wrong transaction context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCollectionBook.insert(books);
      // Reached only if every row was written. If an exception skips this line, endTransaction
      // rolls back the whole batch. Empty varargs commit an empty transaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CollectionBook... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per entity. An entity whose bookId matches no row changes nothing and
      // is not an error.
      __deletionAdapterOfCollectionBook.handleMultiple(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CollectionBook... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity. Entities with no matching row are skipped silently rather
      // than inserted.
      __updateAdapterOfCollectionBook.handleMultiple(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CollectionBook>> observeAll() {
    final String _sql = "SELECT * FROM book_collection order by browsetime desc";
    // Zero arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only book_collection, and false means the query is not wrapped in a
    // transaction. The callable runs again on each invalidation while the LiveData is observed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_collection"}, false, new Callable<List<CollectionBook>>() {
      @Override
      public List<CollectionBook> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so the order of columns in the table does not matter,
          // but a missing column throws.
          final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "historyTime");
          final int _cursorIndexOfBooksum = CursorUtil.getColumnIndexOrThrow(_cursor, "booksum");
          final int _cursorIndexOfBooklabel = CursorUtil.getColumnIndexOrThrow(_cursor, "booklabel");
          final int _cursorIndexOfBrowsetime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsetime");
          // Sized from the row count so the list need not grow; an empty table yields an empty
          // list, not null.
          final List<CollectionBook> _result = new ArrayList<CollectionBook>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CollectionBook _item;
            final String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpHistoryTime;
            _tmpHistoryTime = _cursor.getString(_cursorIndexOfHistoryTime);
            final String _tmpBooksum;
            _tmpBooksum = _cursor.getString(_cursorIndexOfBooksum);
            final String _tmpBooklabel;
            _tmpBooklabel = _cursor.getString(_cursorIndexOfBooklabel);
            final long _tmpBrowsetime;
            _tmpBrowsetime = _cursor.getLong(_cursorIndexOfBrowsetime);
            // Arguments are positional and must stay in the constructor's parameter order.
            _item = new CollectionBook(_tmpBookId,_tmpName,_tmpHistoryTime,_tmpBooksum,_tmpBooklabel,_tmpBrowsetime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same statement is reused on every re-run, so it is released only when the callable
        // is finalized, not after each query.
        _statement.release();
      }
    });
  }

  @Override
  public CollectionBook getCollection(String bookId) {
    final String _sql = "SELECT * FROM book_collection WHERE bookId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookId binds NULL, and because bookId = NULL is never true in SQL,
    // getCollection(null) always returns null.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "historyTime");
      final int _cursorIndexOfBooksum = CursorUtil.getColumnIndexOrThrow(_cursor, "booksum");
      final int _cursorIndexOfBooklabel = CursorUtil.getColumnIndexOrThrow(_cursor, "booklabel");
      final int _cursorIndexOfBrowsetime = CursorUtil.getColumnIndexOrThrow(_cursor, "browsetime");
      final CollectionBook _result;
      // Only the first row is read, and no match gives null, so callers must handle a missing
      // book.
      if(_cursor.moveToFirst()) {
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpHistoryTime;
        _tmpHistoryTime = _cursor.getString(_cursorIndexOfHistoryTime);
        final String _tmpBooksum;
        _tmpBooksum = _cursor.getString(_cursorIndexOfBooksum);
        final String _tmpBooklabel;
        _tmpBooklabel = _cursor.getString(_cursorIndexOfBooklabel);
        final long _tmpBrowsetime;
        _tmpBrowsetime = _cursor.getLong(_cursorIndexOfBrowsetime);
        _result = new CollectionBook(_tmpBookId,_tmpName,_tmpHistoryTime,_tmpBooksum,_tmpBooklabel,_tmpBrowsetime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the single query, unlike the long-lived statement in observeAll.
      _statement.release();
    }
  }
}
