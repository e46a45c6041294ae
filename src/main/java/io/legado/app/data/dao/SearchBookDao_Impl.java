/*
 * Implements SearchBookDao over a RoomDatabase. A prepared insertion adapter writes SearchBook
 * fields into the fifteen searchBooks columns, and a query by bookUrl reads rows back through a
 * shared cursor mapper. The constructor builds the adapter once, and insert reuses it inside a
 * transaction so that a batch is stored whole or not at all. getSearchBook binds bookUrl, runs the
 * query, maps the rows with __readSearchBookList and keeps the first, then closes the cursor and
 * returns the pooled query even when mapping throws. The column lists in the insert statement and
 * in the mapper must stay in step with the SearchBook constructor order.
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

import io.legado.app.data.entities.SearchBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps SearchBook rows in table searchBooks.
 */
public final class SearchBookDao_Impl implements SearchBookDao {
  /**
   * Database that the insertion adapter and both methods run against.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; it holds the INSERT OR REPLACE
   * statement together with the code that binds a SearchBook to it.
   */
  private final EntityInsertionAdapter<SearchBook> __insertionAdapterOfSearchBook;

  public SearchBookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchBook = new EntityInsertionAdapter<SearchBook>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes a row whose key already exists and writes the new one, so inserting
        // the same book twice leaves one row that holds the later values. The fifteen placeholders
        // are filled by bind in exactly this column order.
        return "INSERT OR REPLACE INTO `searchBooks` (`bookUrl`,`origin`,`originName`,`type`,`name`,`author`,`kind`,`coverUrl`,`intro`,`wordCount`,`latestChapterTitle`,`tocUrl`,`time`,`variable`,`originOrder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchBook value) {
        // Parameters are 1-based and follow the column list above. Each nullable text field binds
        // SQL NULL, because bindString does not accept a null string.
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrigin());
        }
        if (value.getOriginName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOriginName());
        }
        // type, time and originOrder are numeric and are always bound, so this adapter never
        // writes NULL into those three columns.
        stmt.bindLong(4, value.getType());
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAuthor());
        }
        if (value.getKind() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKind());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCoverUrl());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIntro());
        }
        if (value.getWordCount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWordCount());
        }
        if (value.getLatestChapterTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLatestChapterTitle());
        }
        if (value.getTocUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTocUrl());
        }
        stmt.bindLong(13, value.getTime());
        if (value.getVariable() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVariable());
        }
        stmt.bindLong(15, value.getOriginOrder());
      }
    };
  }

  @Override
  public SearchBook getSearchBook(String bookUrl) {
    final String _sql = "SELECT * FROM searchBooks WHERE bookUrl = ?";
    // Takes a query object from Room's pool with one argument slot. It has to be released
    // afterwards, which the finally block does even when the query or the mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bookUrl binds NULL, and because bookUrl = NULL is never true in SQL, the call then
    // returns null.
    if (bookUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is returned; null when there is none.
      final List<SearchBook> _rows = __readSearchBookList(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      // Both steps run even when mapping throws, so neither the cursor nor the pooled query is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(SearchBook... searchBook) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes a multi-book call all-or-nothing: if insert(a, b, c) fails on b,
    // setTransactionSuccessful is never reached and endTransaction rolls back a as well.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once per book, in argument order. An empty
      // call writes nothing but still opens and commits a transaction.
      __insertionAdapterOfSearchBook.insert(searchBook);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Maps every remaining row of the cursor to a SearchBook; columns are found by name.
   */
  private static List<SearchBook> __readSearchBookList(final Cursor _cursor) {
    // Each index is looked up by name once, before the loop, and a missing column throws. The
    // mapper therefore works in whatever order SELECT * returns the columns.
    final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
    final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
    final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
    final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
    final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
    final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
    final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
    final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
    final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
    // Capacity is set to the row count so the list does not grow while it fills. A cursor with no
    // rows yields an empty list, never null.
    final List<SearchBook> _result = new ArrayList<SearchBook>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
      final String _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
      final String _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
      final int _tmpType = _cursor.getInt(_cursorIndexOfType);
      final String _tmpName = _cursor.getString(_cursorIndexOfName);
      final String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
      final String _tmpKind = _cursor.getString(_cursorIndexOfKind);
      final String _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
      final String _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
      final String _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
      final String _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
      final String _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
      final long _tmpTime = _cursor.getLong(_cursorIndexOfTime);
      final String _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
      final int _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
      // Arguments must follow the SearchBook constructor's parameter order, which is the same as
      // the insert column list above.
      _result.add(new SearchBook(_tmpBookUrl,_tmpOrigin,_tmpOriginName,_tmpType,_tmpName,_tmpAuthor,_tmpKind,_tmpCoverUrl,_tmpIntro,_tmpWordCount,_tmpLatestChapterTitle,_tmpTocUrl,_tmpTime,_tmpVariable,_tmpOriginOrder));
    }
    return _result;
  }
}
