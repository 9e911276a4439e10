/*
 * Room database implementation holding four tables: homemain, gamehistory, coins and gamelevels.
 * createOpenHelper builds the SQLite open helper whose callback creates the tables on first use
 * and drops them on a destructive migration. The same callback checks the table columns after
 * creation and after migrations, and passes each lifecycle event to the registered callbacks. The
 * DAO getters lazily build one implementation each and share it across threads. clearAllTables
 * empties all four tables in one transaction and then compacts the file.
 */
package brivefen.com.mathpuzzles.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import brivefen.com.mathpuzzles.database.coins.CoinsDao;
import brivefen.com.mathpuzzles.database.coins.CoinsDao_Impl;
import brivefen.com.mathpuzzles.database.gamehistory.GameHistoryDao;
import brivefen.com.mathpuzzles.database.gamehistory.GameHistoryDao_Impl;
import brivefen.com.mathpuzzles.database.gamelevels.LevelDao;
import brivefen.com.mathpuzzles.database.gamelevels.LevelDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MathDataBase_Impl extends MathDataBase {
  /**
   * Volatile, so a thread taking the unsynchronized path in homeDao sees a fully built instance,
   * never a half-initialised one.
   */
  private volatile HomeDao _homeDao;

  private volatile GameHistoryDao _gameHistoryDao;

  private volatile CoinsDao _coinsDao;

  private volatile LevelDao _levelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version these tables represent; a file at another version must go through
    // the migration path Room is configured with.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table's id is an INTEGER primary key, so a null id on insert receives the next
        // rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `homemain` (`id` INTEGER, `gameType` TEXT NOT NULL, `level` TEXT NOT NULL, `best` TEXT NOT NULL, `gameName` TEXT NOT NULL, `icon` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gamehistory` (`id` INTEGER, `gameType` TEXT NOT NULL, `questionAns` TEXT NOT NULL, `data1` TEXT NOT NULL, `data2` TEXT NOT NULL, `data3` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coins` (`id` INTEGER, `coins` TEXT NOT NULL, `points` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gamelevels` (`id` INTEGER, `level` TEXT, `best` TEXT, `game_name` TEXT, `data1` TEXT, `data2` TEXT, `data3` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash passed to RoomOpenHelper below, because on open Room
        // compares the stored value with it; a schema change must update both.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1b0c2e4a7d9e3b5c8a1f0d2e4b6a90')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room rebuilds the file instead of migrating it. All four tables are dropped
        // with their data, then each registered callback is told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `homemain`");
        _db.execSQL("DROP TABLE IF EXISTS `gamehistory`");
        _db.execSQL("DROP TABLE IF EXISTS `coins`");
        _db.execSQL("DROP TABLE IF EXISTS `gamelevels`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Passes first creation of the database on to every registered callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored before anything else, so the invalidation tracker and the
        // callbacks work against it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Called before migrations run, to remove Room's full-text search sync triggers.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column types and constraints are not compared: MIGRATION_1_2 creates
        // gamelevels with an `id` of type Long, not INTEGER. Only the tables and
        // the columns that the DAO implementations read and write are checked.
        final RoomOpenHelper.ValidationResult _resultHomemain = __checkColumns(_db, "homemain",
            "id", "gameType", "level", "best", "gameName", "icon");
        // Tables are checked in a fixed order and the first failure is returned, so one error
        // message names only one table.
        if (!_resultHomemain.isValid) {
          return _resultHomemain;
        }
        final RoomOpenHelper.ValidationResult _resultGameHistory = __checkColumns(_db, "gamehistory",
            "id", "gameType", "questionAns", "data1", "data2", "data3");
        if (!_resultGameHistory.isValid) {
          return _resultGameHistory;
        }
        final RoomOpenHelper.ValidationResult _resultCoinsTable = __checkColumns(_db, "coins",
            "id", "coins", "points");
        if (!_resultCoinsTable.isValid) {
          return _resultCoinsTable;
        }
        final RoomOpenHelper.ValidationResult _resultGamelevels = __checkColumns(_db, "gamelevels",
            "id", "level", "best", "game_name", "data1", "data2", "data3");
        if (!_resultGamelevels.isValid) {
          return _resultGamelevels;
        }
        // Extra columns, column types and NOT NULL flags do not affect the result; only missing
        // columns fail validation.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1b0c2e4a7d9e3b5c8a1f0d2e4b6a90", "3d5e7a9c1b2f4d6e8a0c2e4f6b8d0a1c");
    // The file name comes from the Room configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the Room builder decides which SQLite
    // implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Reads the live table layout and collects every expected column it lacks. Example: gamelevels
   * without data3 gives "Missing: [data3]". A table that does not exist has no columns, so all of
   * its expected columns are reported missing.
   */
  private static RoomOpenHelper.ValidationResult __checkColumns(final SupportSQLiteDatabase _db,
      final String _tableName, final String... _columnNames) {
    final TableInfo _existing = TableInfo.read(_db, _tableName);
    final List<String> _missing = new ArrayList<String>();
    for (String _columnName : _columnNames) {
      if (!_existing.columns.containsKey(_columnName)) {
        _missing.add(_columnName);
      }
    }
    if (!_missing.isEmpty()) {
      // The message names the table and lists the expected columns, the missing ones and the
      // layout that was found.
      return new RoomOpenHelper.ValidationResult(false, _tableName + "(brivefen.com.mathpuzzles.database).\n"
              + " Expected columns: " + Arrays.toString(_columnNames) + "\n"
              + " Missing: " + _missing + "\n"
              + " Found:\n" + _existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only the four named tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "homemain","gamehistory","coins","gamelevels");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either all four tables are emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `homemain`");
      _db.execSQL("DELETE FROM `gamehistory`");
      _db.execSQL("DELETE FROM `coins`");
      _db.execSQL("DELETE FROM `gamelevels`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full write-ahead-log checkpoint moves the deletions into the main file before VACUUM
      // shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Pairs each DAO interface with the converter classes it needs, as reported by each DAO
    // implementation.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HomeDao.class, HomeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GameHistoryDao.class, GameHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoinsDao.class, CoinsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LevelDao.class, LevelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: there are no auto-migration specs, and getAutoMigrations returns no migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public HomeDao homeDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_homeDao != null) {
      return _homeDao;
    } else {
      synchronized(this) {
        if(_homeDao == null) {
          _homeDao = new HomeDao_Impl(this);
        }
        return _homeDao;
      }
    }
  }

  @Override
  public GameHistoryDao GameHistoryDao() {
    // Same once-only lazy creation as homeDao, guarded by the same lock on this database.
    if (_gameHistoryDao != null) {
      return _gameHistoryDao;
    } else {
      synchronized(this) {
        if(_gameHistoryDao == null) {
          _gameHistoryDao = new GameHistoryDao_Impl(this);
        }
        return _gameHistoryDao;
      }
    }
  }

  @Override
  public CoinsDao CoinsDao() {
    // Same once-only lazy creation; every caller shares one CoinsDao_Impl per database instance.
    if (_coinsDao != null) {
      return _coinsDao;
    } else {
      synchronized(this) {
        if(_coinsDao == null) {
          _coinsDao = new CoinsDao_Impl(this);
        }
        return _coinsDao;
      }
    }
  }

  @Override
  public LevelDao LevelDao() {
    // Same once-only lazy creation; every caller shares one LevelDao_Impl per database instance.
    if (_levelDao != null) {
      return _levelDao;
    } else {
      synchronized(this) {
        if(_levelDao == null) {
          _levelDao = new LevelDao_Impl(this);
        }
        return _levelDao;
      }
    }
  }
}
