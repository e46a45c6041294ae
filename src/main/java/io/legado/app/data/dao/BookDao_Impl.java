/*
 * Carries out BookDao's shelf queries on the Room database given at construction. Three adapters,
 * built once, hold the prepared INSERT OR REPLACE, UPDATE and DELETE statements, and each write
 * method wraps its adapter call in beginTransaction and endTransaction. Reads map rows through
 * __readBookList. The LiveData methods bind their arguments once and rerun through the
 * invalidation tracker when the tables they name are written, while the one-shot reads release
 * their statement straight away. The ungrouped queries test a book's group value against every
 * book_groups id bit by bit.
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

import io.legado.app.data.entities.Book;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps Book rows in table books. Writes run as one transaction over all the items passed.
 */
public final class BookDao_Impl implements BookDao {
  private final RoomDatabase __db;

  /**
   * Prepared once; INSERT OR REPLACE lets insert handle both new books and rewrites of a stored
   * book.
   */
  private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;

  /**
   * Deletes by bookUrl alone, so only the key of the Book passed matters.
   */
  private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;

  /**
   * Rewrites every column of the row whose bookUrl matches the Book's bookUrl.
   */
  private final EntityDeletionOrUpdateAdapter<Book> __updateAdapterOfBook;

  public BookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // There are twenty-eight placeholders, one per column in CREATE TABLE order, and bind must
        // fill indices 1 to 28 in step with this list.
        return "INSERT OR REPLACE INTO `books` (`bookUrl`,`tocUrl`,`origin`,`originName`,`name`,`author`,`kind`,`coverUrl`,`customCoverUrl`,`intro`,`charset`,`type`,`group`,`latestChapterTitle`,`latestChapterTime`,`lastCheckTime`,`lastCheckCount`,`totalChapterNum`,`durChapterTitle`,`durChapterIndex`,`durChapterPos`,`durChapterTime`,`wordCount`,`canUpdate`,`order`,`originOrder`,`historyTime`,`variable`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // A missing string binds NULL. bookUrl, tocUrl, origin, originName, name and author are
        // NOT NULL columns with no default, so a null in any of them aborts the insert with a
        // constraint error even under OR REPLACE.
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
        if (value.getTocUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTocUrl());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrigin());
        }
        if (value.getOriginName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginName());
        }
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
        if (value.getCustomCoverUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomCoverUrl());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIntro());
        }
        if (value.getCharset() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCharset());
        }
        // type, group and the counters are primitives, always bound as numbers; group round-trips
        // as a 64-bit value, since the reader uses getLong.
        stmt.bindLong(12, value.getType());
        stmt.bindLong(13, value.getGroup());
        if (value.getLatestChapterTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLatestChapterTitle());
        }
        stmt.bindLong(15, value.getLatestChapterTime());
        stmt.bindLong(16, value.getLastCheckTime());
        stmt.bindLong(17, value.getLastCheckCount());
        stmt.bindLong(18, value.getTotalChapterNum());
        if (value.getDurChapterTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDurChapterTitle());
        }
        stmt.bindLong(20, value.getDurChapterIndex());
        stmt.bindLong(21, value.getDurChapterPos());
        stmt.bindLong(22, value.getDurChapterTime());
        if (value.getWordCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWordCount());
        }
        // canUpdate is stored as 1 or 0 and reads back true for any non-zero value.
        stmt.bindLong(24, value.getCanUpdate() ? 1 : 0);
        stmt.bindLong(25, value.getOrder());
        stmt.bindLong(26, value.getOriginOrder());
        if (value.getHistoryTime() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getHistoryTime());
        }
        if (value.getVariable() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVariable());
        }
      }
    };
    this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only; a Book whose bookUrl is not stored deletes nothing.
        return "DELETE FROM `books` WHERE `bookUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
      }
    };
    this.__updateAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(__db) {
      @Override
      public String createQuery() {
        // Under OR ABORT, a constraint failure undoes the statement and throws. Since update runs
        // inside a transaction and the exception skips setTransactionSuccessful, earlier books in
        // the same call are rolled back too. Setting bookUrl to the same value that the WHERE
        // clause matches leaves the key unchanged.
        return "UPDATE OR ABORT `books` SET `bookUrl` = ?,`tocUrl` = ?,`origin` = ?,`originName` = ?,`name` = ?,`author` = ?,`kind` = ?,`coverUrl` = ?,`customCoverUrl` = ?,`intro` = ?,`charset` = ?,`type` = ?,`group` = ?,`latestChapterTitle` = ?,`latestChapterTime` = ?,`lastCheckTime` = ?,`lastCheckCount` = ?,`totalChapterNum` = ?,`durChapterTitle` = ?,`durChapterIndex` = ?,`durChapterPos` = ?,`durChapterTime` = ?,`wordCount` = ?,`canUpdate` = ?,`order` = ?,`originOrder` = ?,`historyTime` = ?,`variable` = ? WHERE `bookUrl` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Book value) {
        // Bindings 1 to 28 mirror the insert adapter and follow the SET list's order.
        if (value.getBookUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookUrl());
        }
        if (value.getTocUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTocUrl());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOrigin());
        }
        if (value.getOriginName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginName());
        }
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
        if (value.getCustomCoverUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCustomCoverUrl());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIntro());
        }
        if (value.getCharset() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCharset());
        }
        stmt.bindLong(12, value.getType());
        stmt.bindLong(13, value.getGroup());
        if (value.getLatestChapterTitle() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLatestChapterTitle());
        }
        stmt.bindLong(15, value.getLatestChapterTime());
        stmt.bindLong(16, value.getLastCheckTime());
        stmt.bindLong(17, value.getLastCheckCount());
        stmt.bindLong(18, value.getTotalChapterNum());
        if (value.getDurChapterTitle() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDurChapterTitle());
        }
        stmt.bindLong(20, value.getDurChapterIndex());
        stmt.bindLong(21, value.getDurChapterPos());
        stmt.bindLong(22, value.getDurChapterTime());
        if (value.getWordCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getWordCount());
        }
        stmt.bindLong(24, value.getCanUpdate() ? 1 : 0);
        stmt.bindLong(25, value.getOrder());
        stmt.bindLong(26, value.getOriginOrder());
        if (value.getHistoryTime() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getHistoryTime());
        }
        if (value.getVariable() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVariable());
        }
        // The key columns follow as the WHERE parameters.
        if (value.getBookUrl() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getBookUrl());
        }
      }
    };
  }

  @Override
  public List<Book> getAll() {
    // No ORDER BY, so the rows come in whatever order SQLite scans them.
    final String _sql = "SELECT * FROM books";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails when the caller's coroutine context comes from a suspending transaction while this
    // thread holds no transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readBookList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every shelf book, most recently read first.
   */
  @Override
  public LiveData<List<Book>> observeAll() {
    final String _sql = "SELECT * FROM books ORDER BY durChapterTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        // Each rerun scans afresh and yields a new list; false reads the cursor directly rather
        // than copying it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookList(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // finalize runs only when the garbage collector reclaims the callable, so the statement is
        // held for as long as the LiveData can be reached.
        _statement.release();
      }
    });
  }

  /**
   * Local books (origin Book.LOCAL_ORIGIN), most recently read first.
   */
  @Override
  public LiveData<List<Book>> observeLocal() {
    // The local origin is a literal inside the SQL, as it is in observeLocalUri, so both queries
    // must change with the value Book uses for local books.
    final String _sql = "SELECT * FROM books WHERE origin = 'loc_book' ORDER BY durChapterTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookList(_cursor);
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
   * Audio books (type Book.TYPE_AUDIO), most recently read first.
   */
  @Override
  public LiveData<List<Book>> observeAudio() {
    // The type value is a literal inside the SQL, so a change to the audio type value must be made
    // here too; any other type value is left out.
    final String _sql = "SELECT * FROM books WHERE type = 1 ORDER BY durChapterTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookList(_cursor);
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
   * Books in no existing group. Group changes rerun it as well as book changes.
   */
  @Override
  public LiveData<List<Book>> observeNoGroup() {
    // This is a correlated subquery: for each book, SQLite looks for any group whose id shares a
    // bit with the book's group. For example, with groups 1 and 2 stored, a book with group 5
    // matches group 1 and is left out, a book with group 4 matches none and is listed, and a book
    // with group 0 is always listed.
    final String _sql = "SELECT * FROM books WHERE NOT EXISTS (SELECT 1 FROM book_groups WHERE (books.`group` & book_groups.groupId) > 0) ORDER BY durChapterTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books", "book_groups"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookList(_cursor);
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
   * Books whose group bits include groupId's bit.
   */
  @Override
  public LiveData<List<Book>> observeByGroup(int groupId) {
    // The bound groupId goes straight into a bitwise AND. groupId 0 matches no book, and -1
    // matches every book whose group value is positive.
    final String _sql = "SELECT * FROM books WHERE (`group` & ?) > 0 ORDER BY durChapterTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // This query reads only the books table, so only books is tracked for reruns.
    _statement.bindLong(_argIndex, groupId);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books"}, false, new Callable<List<Book>>() {
      @Override
      public List<Book> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookList(_cursor);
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
   * The bookUrl (file uri) of every local book.
   */
  @Override
  public LiveData<List<String>> observeLocalUri() {
    // Only one column is selected, so rows are read by position 0 rather than through
    // __readBookList.
    final String _sql = "SELECT bookUrl FROM books WHERE origin = 'loc_book'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // bookUrl is a NOT NULL column, so no entry in the list is null.
            _result.add(_cursor.getString(0));
          }
          return _result;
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
   * Number of books in no existing group.
   */
  @Override
  public LiveData<Integer> observeNoGroupSize() {
    final String _sql = "SELECT COUNT(*) FROM books WHERE NOT EXISTS (SELECT 1 FROM book_groups WHERE (books.`group` & book_groups.groupId) > 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"books", "book_groups"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields one row.
          final Integer _result;
          if (_cursor.moveToFirst()) {
            // The result is boxed for LiveData<Integer>; a NULL column and an empty cursor both
            // give 0 rather than null.
            _result = _cursor.isNull(0) ? 0 : _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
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
   * Number of books in no existing group.
   */
  @Override
  public int getNoGroupSize() {
    // This is the same count as observeNoGroupSize, read once on the calling thread, which may be
    // the UI thread since main-thread queries are allowed.
    final String _sql = "SELECT COUNT(*) FROM books WHERE NOT EXISTS (SELECT 1 FROM book_groups WHERE (books.`group` & book_groups.groupId) > 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Read directly, because COUNT never yields NULL.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Book getBook(String bookUrl) {
    final String _sql = "SELECT * FROM books WHERE bookUrl = ?";
    // bookUrl is the primary key, so at most one row can match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookUrl);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is returned; null when there is none.
      final List<Book> _rows = __readBookList(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The first shelf book with this name and author, or null.
   */
  @Override
  public Book getBook(String name, String author) {
    // name and author have no unique constraint, so several rows can match, and the query does not
    // fix which one comes first.
    final String _sql = "SELECT * FROM books WHERE name = ? AND author = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (author == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, author);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is returned; null when there is none.
      final List<Book> _rows = __readBookList(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The largest order on the shelf; 0 when the shelf is empty.
   */
  @Override
  public int getMaxOrder() {
    // MAX over no rows is NULL, which IFNULL replaces; for orders 3, 7 and 5, the result is 7.
    final String _sql = "SELECT IFNULL(MAX(`order`), 0) FROM books";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(Book... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each Book is bound and executed in turn on the one prepared INSERT.
      __insertionAdapterOfBook.insert(book);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so an exception from any book
      // rolls back every book in the call.
      __db.endTransaction();
    }
  }

  @Override
  public void update(Book... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the UPDATE once per book and sums the changed rows; the sum is dropped
      // here.
      __updateAdapterOfBook.handleMultiple(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Book... book) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only books rows are deleted. Chapters stored under the same bookUrl stay until
      // BookChapterDao.delete is called for that bookUrl.
      __deletionAdapterOfBook.handleMultiple(book);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Maps every remaining row of the cursor to a Book; columns are found by name.
   */
  private static List<Book> __readBookList(final Cursor _cursor) {
    // Indices are resolved by name once per cursor, so the reader works whatever the physical
    // column order; a missing column throws.
    final int _cursorIndexOfBookUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrl");
    final int _cursorIndexOfTocUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "tocUrl");
    final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
    final int _cursorIndexOfOriginName = CursorUtil.getColumnIndexOrThrow(_cursor, "originName");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
    final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverUrl");
    final int _cursorIndexOfCustomCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "customCoverUrl");
    final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
    final int _cursorIndexOfCharset = CursorUtil.getColumnIndexOrThrow(_cursor, "charset");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
    final int _cursorIndexOfLatestChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTitle");
    final int _cursorIndexOfLatestChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "latestChapterTime");
    final int _cursorIndexOfLastCheckTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckTime");
    final int _cursorIndexOfLastCheckCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCheckCount");
    final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalChapterNum");
    final int _cursorIndexOfDurChapterTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTitle");
    final int _cursorIndexOfDurChapterIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterIndex");
    final int _cursorIndexOfDurChapterPos = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterPos");
    final int _cursorIndexOfDurChapterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "durChapterTime");
    final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "wordCount");
    final int _cursorIndexOfCanUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "canUpdate");
    final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
    final int _cursorIndexOfOriginOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "originOrder");
    final int _cursorIndexOfHistoryTime = CursorUtil.getColumnIndexOrThrow(_cursor, "historyTime");
    final int _cursorIndexOfVariable = CursorUtil.getColumnIndexOrThrow(_cursor, "variable");
    // The list is presized from getCount, and rows are read from the cursor's current position
    // onward.
    final List<Book> _result = new ArrayList<Book>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpBookUrl = _cursor.getString(_cursorIndexOfBookUrl);
      final String _tmpTocUrl = _cursor.getString(_cursorIndexOfTocUrl);
      final String _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
      final String _tmpOriginName = _cursor.getString(_cursorIndexOfOriginName);
      final String _tmpName = _cursor.getString(_cursorIndexOfName);
      final String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
      final String _tmpKind = _cursor.getString(_cursorIndexOfKind);
      final String _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
      final String _tmpCustomCoverUrl = _cursor.getString(_cursorIndexOfCustomCoverUrl);
      final String _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
      final String _tmpCharset = _cursor.getString(_cursorIndexOfCharset);
      final int _tmpType = _cursor.getInt(_cursorIndexOfType);
      // group and the three time columns are read as 64-bit longs; the other numeric columns are
      // read as ints.
      final long _tmpGroup = _cursor.getLong(_cursorIndexOfGroup);
      final String _tmpLatestChapterTitle = _cursor.getString(_cursorIndexOfLatestChapterTitle);
      final long _tmpLatestChapterTime = _cursor.getLong(_cursorIndexOfLatestChapterTime);
      final long _tmpLastCheckTime = _cursor.getLong(_cursorIndexOfLastCheckTime);
      final int _tmpLastCheckCount = _cursor.getInt(_cursorIndexOfLastCheckCount);
      final int _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
      final String _tmpDurChapterTitle = _cursor.getString(_cursorIndexOfDurChapterTitle);
      final int _tmpDurChapterIndex = _cursor.getInt(_cursorIndexOfDurChapterIndex);
      final int _tmpDurChapterPos = _cursor.getInt(_cursorIndexOfDurChapterPos);
      final long _tmpDurChapterTime = _cursor.getLong(_cursorIndexOfDurChapterTime);
      final String _tmpWordCount = _cursor.getString(_cursorIndexOfWordCount);
      // Any non-zero stored value reads as true.
      final boolean _tmpCanUpdate = _cursor.getInt(_cursorIndexOfCanUpdate) != 0;
      final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
      final int _tmpOriginOrder = _cursor.getInt(_cursorIndexOfOriginOrder);
      final String _tmpHistoryTime = _cursor.getString(_cursorIndexOfHistoryTime);
      final String _tmpVariable = _cursor.getString(_cursorIndexOfVariable);
      // The 28 arguments follow Book's constructor order. Many neighbouring arguments share the
      // String or int type, so a misplaced one would still compile but store wrong fields.
      _result.add(new Book(_tmpBookUrl,_tmpTocUrl,_tmpOrigin,_tmpOriginName,_tmpName,_tmpAuthor,_tmpKind,_tmpCoverUrl,_tmpCustomCoverUrl,_tmpIntro,_tmpCharset,_tmpType,_tmpGroup,_tmpLatestChapterTitle,_tmpLatestChapterTime,_tmpLastCheckTime,_tmpLastCheckCount,_tmpTotalChapterNum,_tmpDurChapterTitle,_tmpDurChapterIndex,_tmpDurChapterPos,_tmpDurChapterTime,_tmpWordCount,_tmpCanUpdate,_tmpOrder,_tmpOriginOrder,_tmpHistoryTime,_tmpVariable));
    }
    return _result;
  }
}
