/*
 * Implements BookSourceDao on a RoomDatabase, turning BookSource objects into 19-column rows and
 * back. Text and number fields are bound and read as they stand, booleans as 1 or 0, and the five
 * rule objects as Gson JSON text through __ruleToJson and __jsonToRule. The blocking reads run
 * their query once and then release the statement, while the three explore queries hand a callable
 * to the invalidation tracker, which reruns it when book_sources changes. Every reader of full
 * rows goes through __readBookSourceList, and insert and deleteAll each run in their own
 * transaction, so their writes also make observed explore LiveData refresh.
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import io.legado.app.data.entities.BookSource;
import io.legado.app.data.entities.rule.BookInfoRule;
import io.legado.app.data.entities.rule.ContentRule;
import io.legado.app.data.entities.rule.ExploreRule;
import io.legado.app.data.entities.rule.SearchRule;
import io.legado.app.data.entities.rule.TocRule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps BookSource rows in table book_sources; the five rule objects go through Gson.
 */
public final class BookSourceDao_Impl implements BookSourceDao {
  private final RoomDatabase __db;

  /**
   * Compiled from createQuery and filled by bind for each entity; one instance serves every insert
   * call.
   */
  private final EntityInsertionAdapter<BookSource> __insertionAdapterOfBookSource;

  /**
   * A reusable compiled DELETE; deleteAll acquires it and must release it afterwards so later
   * calls can acquire it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The rules are stored as JSON text. Null stays null; a value that does not parse reads as null.
   */
  private static final Gson __gson = new Gson();

  private static String __ruleToJson(final Object rule) {
    // Checking for null here keeps the column SQL NULL, which __jsonToRule turns back into a null
    // rule.
    return rule == null ? null : __gson.toJson(rule);
  }

  private static <T> T __jsonToRule(final String json, final Class<T> type) {
    // Null, empty and whitespace-only text never reach Gson; each of them reads as no rule.
    if (json == null || json.trim().isEmpty()) {
      return null;
    }
    try {
      return __gson.fromJson(json, type);
    } catch (JsonParseException e) {
      return null;
    }
  }

  public BookSourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookSource = new EntityInsertionAdapter<BookSource>(__db) {
      @Override
      public String createQuery() {
        // The 19 column names pair with the placeholders by position, and bind fills indexes 1 to
        // 19 in exactly this order, so adding or moving a column means changing both together; a
        // row that clashes with an existing key is replaced, not rejected.
        return "INSERT OR REPLACE INTO `book_sources` (`bookSourceUrl`,`bookSourceName`,`bookSourceGroup`,`bookSourceType`,`bookUrlPattern`,`customOrder`,`enabled`,`enabledExplore`,`header`,`loginUrl`,`lastUpdateTime`,`weight`,`exploreUrl`,`ruleExplore`,`searchUrl`,`ruleSearch`,`ruleBookInfo`,`ruleToc`,`ruleContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookSource value) {
        // Each nullable text field binds SQL NULL when its value is null and calls bindString only
        // for a real string.
        if (value.getBookSourceUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBookSourceUrl());
        }
        if (value.getBookSourceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookSourceName());
        }
        if (value.getBookSourceGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBookSourceGroup());
        }
        stmt.bindLong(4, value.getBookSourceType());
        if (value.getBookUrlPattern() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBookUrlPattern());
        }
        stmt.bindLong(6, value.getCustomOrder());
        // Booleans are stored as 1 for true and 0 for false, the values that the enabled = 1 and
        // enabledExplore = 1 filters in the queries test for.
        stmt.bindLong(7, value.getEnabled() ? 1 : 0);
        stmt.bindLong(8, value.getEnabledExplore() ? 1 : 0);
        if (value.getHeader() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHeader());
        }
        if (value.getLoginUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLoginUrl());
        }
        // lastUpdateTime is bound as a long and read back with getLong, so the full time value
        // round-trips.
        stmt.bindLong(11, value.getLastUpdateTime());
        stmt.bindLong(12, value.getWeight());
        if (value.getExploreUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExploreUrl());
        }
        // Each rule object is written as JSON text before binding; for example, a source with no
        // explore rule leaves ruleExplore NULL.
        final String _tmpRuleExplore = __ruleToJson(value.getRuleExplore());
        if (_tmpRuleExplore == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmpRuleExplore);
        }
        if (value.getSearchUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSearchUrl());
        }
        final String _tmpRuleSearch = __ruleToJson(value.getRuleSearch());
        if (_tmpRuleSearch == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpRuleSearch);
        }
        final String _tmpRuleBookInfo = __ruleToJson(value.getRuleBookInfo());
        if (_tmpRuleBookInfo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmpRuleBookInfo);
        }
        final String _tmpRuleToc = __ruleToJson(value.getRuleToc());
        if (_tmpRuleToc == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmpRuleToc);
        }
        final String _tmpRuleContent = __ruleToJson(value.getRuleContent());
        if (_tmpRuleContent == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmpRuleContent);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM book_sources";
      }
    };
  }

  @Override
  public List<BookSource> getAll() {
    final String _sql = "SELECT * FROM book_sources ORDER BY customOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readBookSourceList(_cursor);
    } finally {
      // The cursor is closed and the one-shot statement released even when mapping throws, for
      // example on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookSource> getAllEnabled() {
    final String _sql = "SELECT * FROM book_sources WHERE enabled = 1 ORDER BY customOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __readBookSourceList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The non-blank group field of every explore source, without repeats.
   */
  @Override
  public LiveData<List<String>> liveGroupExplore() {
    // DISTINCT compares the whole group text, so sources grouped "a,b" and "b,a" give two entries,
    // and entries are not split into single names here; rows whose exploreUrl or group is NULL
    // drop out as well, because trim(NULL) <> '' is NULL rather than true.
    final String _sql = "SELECT DISTINCT bookSourceGroup FROM book_sources WHERE enabled = 1 AND enabledExplore = 1 AND trim(exploreUrl) <> '' AND trim(bookSourceGroup) <> ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_sources"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column 0 is the only selected column, bookSourceGroup, and the WHERE clause already
            // excludes NULL and blank groups.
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
   * Enabled sources with explore on and a non-blank exploreUrl.
   */
  @Override
  public LiveData<List<BookSource>> liveExplore() {
    // Same filter as liveGroupExplore, but whole rows are returned, ordered by customOrder.
    final String _sql = "SELECT * FROM book_sources WHERE enabled = 1 AND enabledExplore = 1 AND trim(exploreUrl) <> '' ORDER BY customOrder ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_sources"}, false, new Callable<List<BookSource>>() {
      @Override
      public List<BookSource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookSourceList(_cursor);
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
   * As liveExplore(), limited to sources whose group or name matches the LIKE pattern.
   */
  @Override
  public LiveData<List<BookSource>> liveExplore(String searchKey) {
    final String _sql = "SELECT * FROM book_sources WHERE enabled = 1 AND enabledExplore = 1 AND trim(exploreUrl) <> '' AND (bookSourceGroup LIKE ? OR bookSourceName LIKE ?) ORDER BY customOrder ASC";
    // Two parameters, because the same pattern is bound to both LIKE placeholders, first for the
    // group and then for the name.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null key binds NULL to both placeholders, and LIKE NULL is never true, so the LiveData
    // then yields an empty list.
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      // searchKey is used as given, so any % wildcards must already be in it: "abc" alone matches
      // only a group or name equal to abc, while SQLite LIKE ignores letter case for ASCII
      // characters.
      _statement.bindString(_argIndex, searchKey);
    }
    _argIndex = 2;
    if (searchKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchKey);
    }
    // Reruns whenever one of the tables changes while the LiveData is observed; the statement is
    // kept for the reruns and released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"book_sources"}, false, new Callable<List<BookSource>>() {
      @Override
      public List<BookSource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __readBookSourceList(_cursor);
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
  public BookSource getBookSource(String key) {
    final String _sql = "SELECT * FROM book_sources WHERE bookSourceUrl = ?";
    // One parameter for the key compared with bookSourceUrl.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is returned; null when there is none.
      final List<BookSource> _rows = __readBookSourceList(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(BookSource... bookSource) {
    // One transaction covers all sources of the call: any failure rolls back every row, and on
    // success they are committed together.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookSource.insert(bookSource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every source.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it is returned to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();

    __db.beginTransaction();
    try {
      // With no WHERE clause every row is removed; on an empty table the statement simply deletes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Maps every remaining row of the cursor to a BookSource; columns are found by name.
   */
  private static List<BookSource> __readBookSourceList(final Cursor _cursor) {
    // Finding columns by name keeps the mapping independent of the order that SELECT * returns; if
    // any column is missing, this throws before a row is read.
    final int _cursorIndexOfBookSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSourceUrl");
    final int _cursorIndexOfBookSourceName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSourceName");
    final int _cursorIndexOfBookSourceGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSourceGroup");
    final int _cursorIndexOfBookSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSourceType");
    final int _cursorIndexOfBookUrlPattern = CursorUtil.getColumnIndexOrThrow(_cursor, "bookUrlPattern");
    final int _cursorIndexOfCustomOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "customOrder");
    final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
    final int _cursorIndexOfEnabledExplore = CursorUtil.getColumnIndexOrThrow(_cursor, "enabledExplore");
    final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
    final int _cursorIndexOfLoginUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "loginUrl");
    final int _cursorIndexOfLastUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateTime");
    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
    final int _cursorIndexOfExploreUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "exploreUrl");
    final int _cursorIndexOfRuleExplore = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleExplore");
    final int _cursorIndexOfSearchUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "searchUrl");
    final int _cursorIndexOfRuleSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleSearch");
    final int _cursorIndexOfRuleBookInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleBookInfo");
    final int _cursorIndexOfRuleToc = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleToc");
    final int _cursorIndexOfRuleContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ruleContent");
    // getCount sizes the list up front, and an empty cursor gives an empty list rather than null.
    final List<BookSource> _result = new ArrayList<BookSource>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final String _tmpBookSourceUrl = _cursor.getString(_cursorIndexOfBookSourceUrl);
      final String _tmpBookSourceName = _cursor.getString(_cursorIndexOfBookSourceName);
      final String _tmpBookSourceGroup = _cursor.getString(_cursorIndexOfBookSourceGroup);
      final int _tmpBookSourceType = _cursor.getInt(_cursorIndexOfBookSourceType);
      final String _tmpBookUrlPattern = _cursor.getString(_cursorIndexOfBookUrlPattern);
      final int _tmpCustomOrder = _cursor.getInt(_cursorIndexOfCustomOrder);
      // Any nonzero stored value reads as true and 0 reads as false, matching the 1 or 0 written
      // by bind.
      final boolean _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
      final boolean _tmpEnabledExplore = _cursor.getInt(_cursorIndexOfEnabledExplore) != 0;
      final String _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
      final String _tmpLoginUrl = _cursor.getString(_cursorIndexOfLoginUrl);
      final long _tmpLastUpdateTime = _cursor.getLong(_cursorIndexOfLastUpdateTime);
      final int _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
      final String _tmpExploreUrl = _cursor.getString(_cursorIndexOfExploreUrl);
      // Each rule column goes back through Gson: a NULL, blank or unparsable value gives a null
      // rule, so bad JSON in one rule does not keep the rest of the row or the list from loading.
      final ExploreRule _tmpRuleExplore = __jsonToRule(_cursor.getString(_cursorIndexOfRuleExplore), ExploreRule.class);
      final String _tmpSearchUrl = _cursor.getString(_cursorIndexOfSearchUrl);
      final SearchRule _tmpRuleSearch = __jsonToRule(_cursor.getString(_cursorIndexOfRuleSearch), SearchRule.class);
      final BookInfoRule _tmpRuleBookInfo = __jsonToRule(_cursor.getString(_cursorIndexOfRuleBookInfo), BookInfoRule.class);
      final TocRule _tmpRuleToc = __jsonToRule(_cursor.getString(_cursorIndexOfRuleToc), TocRule.class);
      final ContentRule _tmpRuleContent = __jsonToRule(_cursor.getString(_cursorIndexOfRuleContent), ContentRule.class);
      // The constructor arguments follow the same field order as bind indexes 1 to 19, so a change
      // to the BookSource constructor has to be matched here.
      _result.add(new BookSource(_tmpBookSourceUrl,_tmpBookSourceName,_tmpBookSourceGroup,_tmpBookSourceType,_tmpBookUrlPattern,_tmpCustomOrder,_tmpEnabled,_tmpEnabledExplore,_tmpHeader,_tmpLoginUrl,_tmpLastUpdateTime,_tmpWeight,_tmpExploreUrl,_tmpRuleExplore,_tmpSearchUrl,_tmpRuleSearch,_tmpRuleBookInfo,_tmpRuleToc,_tmpRuleContent));
    }
    return _result;
  }
}
