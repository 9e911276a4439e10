/*
 * Room implementation of HomeDao that reads and writes the homemain table. Inserts go through an
 * insertion adapter that binds each Home field in column order. Update and delete each reuse one
 * compiled statement, acquired per call and released afterwards. Both queries share __readHomeList
 * to turn cursor rows into Home objects. Every call first checks that it is not inside a
 * suspending transaction, and every write runs in its own transaction that commits only when the
 * statement completes.
 */
package brivefen.com.mathpuzzles.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HomeDao_Impl implements HomeDao {
  /**
   * The database that owns the connection and transactions used by every statement here.
   */
  private final RoomDatabase __db;

  /**
   * Builds the insert statement once and binds each Home passed to insert.
   */
  private final EntityInsertionAdapter<Home> __insertionAdapterOfHome;

  /**
   * Compiled UPDATE reused between calls: acquire hands the statement out and release returns it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public HomeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHome = new EntityInsertionAdapter<Home>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row instead of failing, so a duplicate id, or a null in a column
        // declared NOT NULL, leaves the table unchanged.
        return "INSERT OR IGNORE INTO `homemain` (`id`,`gameType`,`level`,`best`,`gameName`,`icon`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Home value) {
        // A null id is bound as NULL, and SQLite then assigns the next rowid because id is the
        // INTEGER primary key of homemain.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getGameType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGameType());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLevel());
        }
        if (value.getBest() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBest());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGameName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIcon());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE homemain SET best = ? WHERE gameType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM homemain WHERE gameName = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Home data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row.
      long _result = __insertionAdapterOfHome.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String gameType, final String score) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound in SQL order, score first for "best = ?" and gameType second, which is
    // the reverse of the parameter order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    if (score == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, score);
    }
    _argIndex = 2;
    // A null gameType binds NULL, and "gameType = NULL" matches no row, so nothing changes.
    if (gameType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gameType);
    }
    __db.beginTransaction();
    try {
      // Every row with the given gameType gets the new best; a type with no row makes this a
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so a failed update still hands the shared statement back for the next
      // call.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void delete(final String gameName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // As in update, a null gameName matches no row; otherwise every row with that name is deleted.
    if (gameName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gameName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<Home> getGameData(final String gameType) {
    final String _sql = "SELECT * FROM homemain WHERE gameType = ?";
    // Acquires a pooled query with room for one argument. The release in finally returns it to the
    // pool even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gameType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns an empty list, not null, when no row has this game type.
      return __readHomeList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Home> getAllData() {
    final String _sql = "SELECT * FROM homemain";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // HomeActivity and HomeOldActivity cast this result to java.util.ArrayList.
      return __readHomeList(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Column indexes are looked up by name once, so the column order of SELECT * does not matter,
   * and a missing column throws before any row is read.
   */
  private static ArrayList<Home> __readHomeList(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
    final int _cursorIndexOfBest = CursorUtil.getColumnIndexOrThrow(_cursor, "best");
    final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "gameName");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
    // Sized to the row count so the list does not grow while it fills.
    final ArrayList<Home> _result = new ArrayList<Home>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Home _item;
      final Long _tmpId;
      // Each column is tested for NULL first, so SQL NULL becomes a null field rather than 0 or an
      // empty string.
      if (_cursor.isNull(_cursorIndexOfId)) {
        _tmpId = null;
      } else {
        _tmpId = _cursor.getLong(_cursorIndexOfId);
      }
      final String _tmpGameType;
      if (_cursor.isNull(_cursorIndexOfGameType)) {
        _tmpGameType = null;
      } else {
        _tmpGameType = _cursor.getString(_cursorIndexOfGameType);
      }
      final String _tmpLevel;
      if (_cursor.isNull(_cursorIndexOfLevel)) {
        _tmpLevel = null;
      } else {
        _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
      }
      final String _tmpBest;
      if (_cursor.isNull(_cursorIndexOfBest)) {
        _tmpBest = null;
      } else {
        _tmpBest = _cursor.getString(_cursorIndexOfBest);
      }
      final String _tmpGameName;
      if (_cursor.isNull(_cursorIndexOfGameName)) {
        _tmpGameName = null;
      } else {
        _tmpGameName = _cursor.getString(_cursorIndexOfGameName);
      }
      final String _tmpIcon;
      if (_cursor.isNull(_cursorIndexOfIcon)) {
        _tmpIcon = null;
      } else {
        _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
      }
      // Fields are passed in the Home constructor's order: id, gameType, level, best, gameName,
      // icon.
      _item = new Home(_tmpId,_tmpGameType,_tmpLevel,_tmpBest,_tmpGameName,_tmpIcon);
      _result.add(_item);
    }
    return _result;
  }

  /**
   * No type converters are needed: every Home field maps directly to an INTEGER or TEXT column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
