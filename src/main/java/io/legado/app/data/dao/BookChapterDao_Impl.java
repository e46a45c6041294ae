/*
 * Carries out BookChapterDao's chapter queries on the Room database passed in. An insertion
 * adapter binds the eleven columns of each chapter, a shared DELETE statement is reused across
 * calls, and every read maps rows through __readBookChapterList. The two LiveData methods bind
 * their arguments once and reuse that statement on each rerun the tracker triggers for chapters.
 * getChapterList reads once and releases its statement immediately. Writes run inside a
 * transaction, so a vararg insert commits all of its chapters or none of them.
 */
package io.legado.app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.legado.app.data.entities.BookChapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps BookChapter rows in table chapters. A chapter that clashes on (url, bookUrl) or on
 * (bookUrl, index) replaces the stored one on insert.
 */
public final class BookChapterDao_Impl implements BookChapterDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO; its prepared INSERT is reused across calls.
   */
  private final EntityInsertionAdapter<BookChapter> __insertionAdapterOfBookChapter;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BookChapterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookChapter = new EntityInsertionAdapter<BookChapter>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the CREATE TABLE column order, and bind must fill indices 1 to
        // 11 in exactly this order.
        return "INSERT OR REPLACE INTO `chapters` (`url`,`title`,`baseUrl`,`bookUrl`,`index`,`isVip`,`resourceUrl`,`tag`,`start`,`end`,`variable`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookChapter value) {
        // A missing string binds NULL. url, title, baseUrl and bookUrl are NOT NULL columns with
        // no default, so a null in any of them makes SQLite abort the insert even under OR
        // REPLACE.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getBaseUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBaseUrl());
        }
        if (value.getBookUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBookUrl());
        }
        // index is a primitive int and isVip a boolean stored as 1 or 0, so neither can be null.
        stmt.bindLong(5, value.getIndex());
        stmt.bindLong(6, value.isVip() ? 1 : 0);
        if (value.getResourceUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResourceUrl());
        }
        if (value.getTag() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTag());
        }
        // start and end are nullable Longs; NULL stays distinct from 0 and is read back as null by
        // __readBookChapterList.
        if (value.getStart() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStart());
        }
        if (value.getEnd() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getEnd());
        }
        if (value.getVariable() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVariable());
        }
      }
    };
    // One DELETE statement is shared across calls; acquire hands it out and release returns it for
    // reuse.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM chapters WHERE bookUrl = ?";
      }
    };
  }

  /**
   * The book's chapters in index order.
   */
  @Override
  public LiveData<List<BookChapter>> observeByBook(String bookUrl) {
    final String _sql = "SELECT * FROM chapters WHERE bookUrl = ? ORDER BY `index`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookUrl binds NULL, and bookUrl = NULL is never true in SQL, so the list would be
    // empty.
    if (bookUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookUrl);
    }
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chapters"}, false, new Callable<List<BookChapter>>() {
      @Override
      public List<BookChapter> call() throws Exception {
        // Runs once per rerun; false means the cursor is read directly rather than copied, and
        // null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookChapterList(_cursor);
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
   * The book's chapters whose title contains key, in index order.
   */
  @Override
  public LiveData<List<BookChapter>> liveDataSearch(String bookUrl, String key) {
    // The key between two % wildcards matches anywhere in the title. For example, key "10" matches
    // "Chapter 10" and "Chapter 110". A % or _ inside the key still acts as a wildcard, because no
    // ESCAPE clause is given.
    final String _sql = "SELECT * FROM chapters WHERE bookUrl = ? AND title LIKE '%' || ? || '%' ORDER BY `index`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookUrl);
    }
    _argIndex = 2;
    // '%' || NULL || '%' evaluates to NULL, so a null key matches no chapter.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"chapters"}, false, new Callable<List<BookChapter>>() {
      @Override
      public List<BookChapter> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookChapterList(_cursor);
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
  public List<BookChapter> getChapterList(String bookUrl) {
    final String _sql = "SELECT * FROM chapters WHERE bookUrl = ? ORDER BY `index`";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookUrl);
    }
    // Room's guard against a blocking call made from a suspending transaction's coroutine context
    // on a thread that holds no transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readBookChapterList(_cursor);
    } finally {
      _cursor.close();
      // Unlike the LiveData reads, this method releases the statement right after its single read.
      _statement.release();
    }
  }

  @Override
  public void insert(BookChapter... bookChapter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the same INSERT once per chapter. An empty vararg writes nothing but
      // still commits an empty transaction.
      __insertionAdapterOfBookChapter.insert(bookChapter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every chapter of the book.
   */
  @Override
  public void delete(String bookUrl) {
    __db.assertNotSuspendingTransaction();
    // The release in finally returns the shared statement even when the DELETE throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    if (bookUrl == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, bookUrl);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is returned by this call but not used; a book with no chapters
      // deletes zero rows without error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Maps every remaining row of the cursor to a BookChapter; columns are found by name.
   */
  private static List<BookChapter> __readBookChapterList(final Cursor _cursor) {
    // Columns are looked up by name once per cursor; getColumnIndexOrThrow fails if the result
    // lacks a column.
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "baseUrl");
    final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
    final int _cursorIndexOfIsVip = CursorUtil.getColumnIndexOrThrow(_cursor, "isVip");
    final int _cursorIndexOfResourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceUrl");
    final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
    final int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
    final int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
    final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
    final List<BookChapter> _result = new ArrayList<BookChapter>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
      final String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
      final String _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
      final String _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
      final int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
      final boolean _tmpIsVip = _cursor.getInt(_cursorIndexOfIsVip) != 0;
      final String _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
      final String _tmpTag = _cursor.getString(_cursorIndexOfTag);
      // isNull is checked first because getLong cannot report NULL, which would blur an unset
      // offset with a zero one.
      final Long _tmpStart = _cursor.isNull(_cursorIndexOfStart) ? null : _cursor.getLong(_cursorIndexOfStart);
      final Long _tmpEnd = _cursor.isNull(_cursorIndexOfEnd) ? null : _cursor.getLong(_cursorIndexOfEnd);
      final String _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
      // Arguments follow BookChapter's constructor order. The four leading Strings share a type,
      // so swapping two of them would still compile but store wrong fields.
      _result.add(new BookChapter(_tmpUrl,_tmpTitle,_tmpBaseUrl,_tmpBookUrl,_tmpIndex,_tmpIsVip,_tmpResourceUrl,_tmpTag,_tmpStart,_tmpEnd,_tmpVariable));
    }
    return _result;
  }
}
