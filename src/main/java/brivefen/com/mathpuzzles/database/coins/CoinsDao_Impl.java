/*
 * Stores and reads rows of the coins table, each an id plus coins and points values kept as text,
 * through a Room database passed in at construction. The constructor builds one insertion adapter
 * and three reusable UPDATE statements. Each write method acquires one of these, binds its
 * arguments and runs it inside its own transaction, which commits only if the statement finishes
 * without throwing. getAllData maps every cursor row back into a Coins object.
 */
package brivefen.com.mathpuzzles.database.coins;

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

public final class CoinsDao_Impl implements CoinsDao {
  private final RoomDatabase __db;

  /**
   * Binds a Coins object into an INSERT OR IGNORE statement, so a row that would break a
   * constraint on the table is skipped instead of raising an error.
   */
  private final EntityInsertionAdapter<Coins> __insertionAdapterOfCoins;

  /**
   * Compiled once and shared across calls; each use must acquire it and later release it so the
   * next call can take it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCoins;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePoints;

  public CoinsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCoins = new EntityInsertionAdapter<Coins>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `coins` (`id`,`coins`,`points`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Coins value) {
        // Null fields are bound as SQL NULL because bindLong and bindString need non-null values;
        // positions 1 to 3 follow the column list id, coins, points.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCoins() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCoins());
        }
        if (value.getPoints() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPoints());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE coins SET coins = ?, points = ? WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCoins = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE coins SET coins = ? WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePoints = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE coins SET points = ? WHERE id = ? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Coins data) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoins.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final String points, final String coins, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Placeholder 1 is coins and placeholder 2 is points, following the SET clause rather than the
    // parameter order, so update("5", "10", 1) writes coins = 10 and points = 5 on row 1.
    if (coins == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, coins);
    }
    if (points == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, points);
    }
    _stmt.bindLong(3, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after the transaction ends, even on failure, so the shared statement is always handed
      // back.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateCoins(final String coins, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCoins.acquire();
    if (coins == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, coins);
    }
    // If no row has this id, nothing changes and no error is raised, because the affected-row
    // count is ignored.
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCoins.release(_stmt);
    }
  }

  @Override
  public void updatePoints(final String points, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePoints.acquire();
    if (points == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, points);
    }
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePoints.release(_stmt);
    }
  }

  @Override
  public List<Coins> getAllData() {
    final String _sql = "SELECT * FROM coins";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Columns are then found by name, so a missing column throws instead of reading the wrong
    // field.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCoins = CursorUtil.getColumnIndexOrThrow(_cursor, "coins");
      final int _cursorIndexOfPoints = CursorUtil.getColumnIndexOrThrow(_cursor, "points");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<Coins> _result = new ArrayList<Coins>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Coins _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpCoins;
        if (_cursor.isNull(_cursorIndexOfCoins)) {
          _tmpCoins = null;
        } else {
          _tmpCoins = _cursor.getString(_cursorIndexOfCoins);
        }
        final String _tmpPoints;
        if (_cursor.isNull(_cursorIndexOfPoints)) {
          _tmpPoints = null;
        } else {
          _tmpPoints = _cursor.getString(_cursorIndexOfPoints);
        }
        _item = new Coins(_tmpId,_tmpCoins,_tmpPoints);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no type converters, since every column maps straight to a Long or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
