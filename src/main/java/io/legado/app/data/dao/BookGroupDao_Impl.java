/*
 * Implements BookGroupDao on a RoomDatabase by binding BookGroup fields into a prepared INSERT OR
 * REPLACE and mapping query rows back into BookGroup objects. The constructor builds the insertion
 * adapter once, and insert runs it for every argument inside one transaction. liveDataAll
 * registers a query with the invalidation tracker and passes each fresh cursor to
 * __readBookGroupList. An insert made through this class changes book_groups, which leads an
 * observed liveDataAll to deliver the updated list.
 */
package io.legado.app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.legado.app.data.entities.BookGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps BookGroup rows in table book_groups.
 */
public final class BookGroupDao_Impl implements BookGroupDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by every insert call; it compiles createQuery and
   * fills the statement through bind for each entity.
   */
  private final EntityInsertionAdapter<BookGroup> __insertionAdapterOfBookGroup;

  public BookGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookGroup = new EntityInsertionAdapter<BookGroup>(__db) {
      @Override
      public String createQuery() {
        // The three placeholders pair with the listed columns by position, so bind must fill
        // indexes 1 to 3 in the same order; a row that clashes with an existing key is replaced
        // rather than making the insert fail.
        return "INSERT OR REPLACE INTO `book_groups` (`groupId`,`groupName`,`order`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookGroup value) {
        stmt.bindLong(1, value.getGroupId());
        // A null groupName is stored as SQL NULL, and getString in __readBookGroupList gives null
        // back for it.
        if (value.getGroupName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGroupName());
        }
        stmt.bindLong(3, value.getOrder());
      }
    };
  }

  /**
   * All user groups in their order.
   */
  @Override
  public LiveData<List<BookGroup>> liveDataAll() {
    final String _sql = "SELECT * FROM book_groups ORDER BY `order`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_groups"}, false, new Callable<List<BookGroup>>() {
      @Override
      public List<BookGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookGroupList(_cursor);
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
  public void insert(BookGroup... bookGroup) {
    __db.assertNotSuspendingTransaction();
    // All entities of one call share this transaction: if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row of the call,
    // while an empty call commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookGroup.insert(bookGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Maps every remaining row of the cursor to a BookGroup; columns are found by name.
   */
  private static List<BookGroup> __readBookGroupList(final Cursor _cursor) {
    // Looking columns up by name keeps the mapping independent of the column order that SELECT *
    // returns; a missing column throws before any row is read.
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
    // getCount sizes the list up front, and an empty cursor gives an empty list rather than null.
    final List<BookGroup> _result = new ArrayList<BookGroup>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final int _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
      final String _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
      final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
      _result.add(new BookGroup(_tmpGroupId,_tmpGroupName,_tmpOrder));
    }
    return _result;
  }
}
