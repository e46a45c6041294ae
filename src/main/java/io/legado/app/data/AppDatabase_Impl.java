/*
 * Supplies what Room needs to run AppDatabase. createOpenHelper builds the SQLite open helper,
 * whose delegate creates the eight tables on a new file, drops them for a destructive migration
 * and starts the invalidation tracker on open. createInvalidationTracker lists the same eight
 * tables so that DAO LiveData can rerun after writes. Each DAO accessor builds its implementation
 * on the first call, passing this database, and caches it in a volatile field. clearAllTables
 * empties every table in one transaction and then checkpoints and compacts the file.
 */
package io.legado.app.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import io.legado.app.data.dao.BookDao;
import io.legado.app.data.dao.BookDao_Impl;
import io.legado.app.data.dao.BookChapterDao;
import io.legado.app.data.dao.BookChapterDao_Impl;
import io.legado.app.data.dao.BookGroupDao;
import io.legado.app.data.dao.BookGroupDao_Impl;
import io.legado.app.data.dao.BookSourceDao;
import io.legado.app.data.dao.BookSourceDao_Impl;
import io.legado.app.data.dao.SearchBookDao;
import io.legado.app.data.dao.SearchBookDao_Impl;
import io.legado.app.data.dao.SearchBookwordDao;
import io.legado.app.data.dao.SearchBookwordDao_Impl;
import io.legado.app.data.dao.BrowsingHistoryDao;
import io.legado.app.data.dao.BrowsingHistoryDao_Impl;
import io.legado.app.data.dao.CollectionBookDao;
import io.legado.app.data.dao.CollectionBookDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written in place of Room's generated implementation. The CREATE statements must match the
 * entities column for column, and the _Impl of each DAO must match both; change all three together
 * (and the version with a migration, or the identity hash, once a database ships).
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null, is set once under the lock in its accessor and is read without the
   * lock; volatile makes a DAO built on one thread fully visible to the other threads.
   */
  private volatile BookDao _bookDao;

  private volatile BookChapterDao _bookChapterDao;

  private volatile BookGroupDao _bookGroupDao;

  private volatile BookSourceDao _bookSourceDao;

  private volatile SearchBookDao _searchBookDao;

  private volatile SearchBookwordDao _searchBookwordDao;

  private volatile BrowsingHistoryDao _historyDao;

  private volatile CollectionBookDao _collectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // RoomOpenHelper drives the file: on a new file it calls createAllTables and then onCreate,
    // and on each open it checks the identity hash in room_master_table before calling onOpen. The
    // 1 is the schema version the SQLite file is opened at; moving to 2 needs a Migration or a
    // destructive fallback set on the builder.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // bookUrl is the only key, so inserting a book whose bookUrl is already stored replaces
        // the whole row. Booleans such as canUpdate are stored as INTEGER 0 or 1, and this column
        // list must match BookDao_Impl's INSERT, its UPDATE and its reader.
        db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`bookUrl` TEXT NOT NULL, `tocUrl` TEXT NOT NULL, `origin` TEXT NOT NULL, `originName` TEXT NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `kind` TEXT, `coverUrl` TEXT, `customCoverUrl` TEXT, `intro` TEXT, `charset` TEXT, `type` INTEGER NOT NULL, `group` INTEGER NOT NULL, `latestChapterTitle` TEXT, `latestChapterTime` INTEGER NOT NULL, `lastCheckTime` INTEGER NOT NULL, `lastCheckCount` INTEGER NOT NULL, `totalChapterNum` INTEGER NOT NULL, `durChapterTitle` TEXT, `durChapterIndex` INTEGER NOT NULL, `durChapterPos` INTEGER NOT NULL, `durChapterTime` INTEGER NOT NULL, `wordCount` TEXT, `canUpdate` INTEGER NOT NULL, `order` INTEGER NOT NULL, `originOrder` INTEGER NOT NULL, `historyTime` TEXT, `variable` TEXT, PRIMARY KEY(`bookUrl`))");
        // The index is not unique, so two books may share a name and an author; it lets BookDao's
        // name-and-author lookup avoid a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_books_name_author` ON `books` (`name`, `author`)");
        // The key pairs url with bookUrl, so the same chapter url can be stored once under each of
        // several books.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`url` TEXT NOT NULL, `title` TEXT NOT NULL, `baseUrl` TEXT NOT NULL, `bookUrl` TEXT NOT NULL, `index` INTEGER NOT NULL, `isVip` INTEGER NOT NULL, `resourceUrl` TEXT, `tag` TEXT, `start` INTEGER, `end` INTEGER, `variable` TEXT, PRIMARY KEY(`url`, `bookUrl`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_chapters_bookUrl` ON `chapters` (`bookUrl`)");
        // No two chapters of one book may share an index. Under INSERT OR REPLACE, a chapter whose
        // index is taken deletes the old row first, even when its url differs, so re-inserting a
        // shifted list overwrites chapters by position.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chapters_bookUrl_index` ON `chapters` (`bookUrl`, `index`)");
        // groupId is the key; BookDao's group queries AND it with a book's group value, so each id
        // acts as a bit.
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_groups` (`groupId` INTEGER NOT NULL, `groupName` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_sources` (`bookSourceUrl` TEXT NOT NULL, `bookSourceName` TEXT NOT NULL, `bookSourceGroup` TEXT, `bookSourceType` INTEGER NOT NULL, `bookUrlPattern` TEXT, `customOrder` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `enabledExplore` INTEGER NOT NULL, `header` TEXT, `loginUrl` TEXT, `lastUpdateTime` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `exploreUrl` TEXT, `ruleExplore` TEXT, `searchUrl` TEXT, `ruleSearch` TEXT, `ruleBookInfo` TEXT, `ruleToc` TEXT, `ruleContent` TEXT, PRIMARY KEY(`bookSourceUrl`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `searchBooks` (`bookUrl` TEXT NOT NULL, `origin` TEXT NOT NULL, `originName` TEXT NOT NULL, `type` INTEGER NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `kind` TEXT, `coverUrl` TEXT, `intro` TEXT, `wordCount` TEXT, `latestChapterTitle` TEXT, `tocUrl` TEXT NOT NULL, `time` INTEGER NOT NULL, `variable` TEXT, `originOrder` INTEGER NOT NULL, PRIMARY KEY(`bookUrl`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_searchBooks_origin` ON `searchBooks` (`origin`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `search_keywords` (`word` TEXT NOT NULL, `usage` INTEGER NOT NULL, `lastUseTime` INTEGER NOT NULL, PRIMARY KEY(`word`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_history` (`bookUrl` TEXT NOT NULL, `name` TEXT NOT NULL, `historyTime` TEXT, `author` TEXT NOT NULL, `coverUrl` TEXT, `durChapterTime` INTEGER NOT NULL, `browsetime` INTEGER NOT NULL, `inBookshelf` INTEGER NOT NULL, PRIMARY KEY(`bookUrl`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `book_collection` (`bookId` TEXT NOT NULL, `name` TEXT NOT NULL, `historyTime` TEXT, `booksum` TEXT NOT NULL, `booklabel` TEXT NOT NULL, `browsetime` INTEGER NOT NULL, PRIMARY KEY(`bookId`))");
        // Room keeps the schema's identity hash in this one-row table. On every open,
        // RoomOpenHelper compares it with the hashes passed to the helper below and refuses a file
        // whose hash differs, so the string here and those two arguments must change together.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '766482635897e5477fa111d4df021b90')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Room calls this only for a destructive migration. Every table that createAllTables made
        // is dropped, so all stored books, chapters and sources are lost, and then each callback
        // registered on the builder is told.
        db.execSQL("DROP TABLE IF EXISTS `books`");
        db.execSQL("DROP TABLE IF EXISTS `chapters`");
        db.execSQL("DROP TABLE IF EXISTS `book_groups`");
        db.execSQL("DROP TABLE IF EXISTS `book_sources`");
        db.execSQL("DROP TABLE IF EXISTS `searchBooks`");
        db.execSQL("DROP TABLE IF EXISTS `search_keywords`");
        db.execSQL("DROP TABLE IF EXISTS `book_history`");
        db.execSQL("DROP TABLE IF EXISTS `book_collection`");
        // mCallbacks holds the callbacks added on the builder; it is null-checked before the loop,
        // and createDatabase adds no callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase must be set and the invalidation tracker started before any query runs.
        // Without internalInitInvalidationTracker, the tracker would never learn of writes and no
        // DAO LiveData would rerun.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers ahead of a migration; no table here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      /**
       * Only version 1 exists and no migration is declared, so the schema is the one
       * createAllTables wrote; it is accepted as is.
       */
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "766482635897e5477fa111d4df021b90", "766482635897e5477fa111d4df021b90");
    // The file name comes from config.name, which is DATABASE_NAME from createDatabase. The
    // builder sets no factory, so Room's default framework-backed factory creates the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No table here has FTS shadow tables and no view is declared, so both maps are empty. The
    // names that follow are the tables the tracker can watch, and every table named by a DAO
    // LiveData must appear in this list.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "books", "chapters", "book_groups", "book_sources", "searchBooks", "search_keywords", "book_history", "book_collection");
  }

  @Override
  public void clearAllTables() {
    // This check throws on the main thread only when main-thread queries are disallowed;
    // createDatabase allows them, so a call from the UI thread goes through.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes commit together or not at all. No foreign keys link the tables, so the
      // order of the deletes does not matter.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `chapters`");
      _db.execSQL("DELETE FROM `book_groups`");
      _db.execSQL("DELETE FROM `book_sources`");
      _db.execSQL("DELETE FROM `searchBooks`");
      _db.execSQL("DELETE FROM `search_keywords`");
      _db.execSQL("DELETE FROM `book_history`");
      _db.execSQL("DELETE FROM `book_collection`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file,
      // and VACUUM rebuilds the file to release freed pages. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction opened by the caller is still
      // active.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * No DAO uses a type converter (the BookSource rules are turned to JSON inside its DAO).
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO is listed with an empty list, so Room expects no converter instance on the builder
    // for any of them.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookChapterDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookGroupDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BookSourceDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SearchBookDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(SearchBookwordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(BrowsingHistoryDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(CollectionBookDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema has only version 1, so there are no auto-migration specs here and no
    // auto-migrations below.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BookDao bookDao() {
    // This is double-checked locking. The unlocked read serves every call after the first, and the
    // second null check under the lock stops two threads that both saw null from building two
    // BookDao_Impl instances.
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if (_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public BookChapterDao bookChapterDao() {
    // Same lazy, once-only creation as bookDao, here for the chapters DAO.
    if (_bookChapterDao != null) {
      return _bookChapterDao;
    } else {
      synchronized(this) {
        if (_bookChapterDao == null) {
          _bookChapterDao = new BookChapterDao_Impl(this);
        }
        return _bookChapterDao;
      }
    }
  }

  @Override
  public BookGroupDao bookGroupDao() {
    if (_bookGroupDao != null) {
      return _bookGroupDao;
    } else {
      synchronized(this) {
        if (_bookGroupDao == null) {
          _bookGroupDao = new BookGroupDao_Impl(this);
        }
        return _bookGroupDao;
      }
    }
  }

  @Override
  public BookSourceDao bookSourceDao() {
    if (_bookSourceDao != null) {
      return _bookSourceDao;
    } else {
      synchronized(this) {
        if (_bookSourceDao == null) {
          _bookSourceDao = new BookSourceDao_Impl(this);
        }
        return _bookSourceDao;
      }
    }
  }

  @Override
  public SearchBookDao searchBookDao() {
    // Same pattern; every caller shares one SearchBookDao_Impl for the life of this database.
    if (_searchBookDao != null) {
      return _searchBookDao;
    } else {
      synchronized(this) {
        if (_searchBookDao == null) {
          _searchBookDao = new SearchBookDao_Impl(this);
        }
        return _searchBookDao;
      }
    }
  }

  @Override
  public SearchBookwordDao searchBookwordDao() {
    if (_searchBookwordDao != null) {
      return _searchBookwordDao;
    } else {
      synchronized(this) {
        if (_searchBookwordDao == null) {
          _searchBookwordDao = new SearchBookwordDao_Impl(this);
        }
        return _searchBookwordDao;
      }
    }
  }

  @Override
  public BrowsingHistoryDao historyDao() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if (_historyDao == null) {
          _historyDao = new BrowsingHistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public CollectionBookDao collectionDao() {
    // Last of the eight accessors; it follows the same check, lock and recheck as the others.
    if (_collectionDao != null) {
      return _collectionDao;
    } else {
      synchronized(this) {
        if (_collectionDao == null) {
          _collectionDao = new CollectionBookDao_Impl(this);
        }
        return _collectionDao;
      }
    }
  }
}
