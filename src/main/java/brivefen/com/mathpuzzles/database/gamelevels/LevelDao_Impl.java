/*
 * Persists and reads GameLevel rows in the gamelevels SQLite table through Room, implementing
 * LevelDao. The constructor prepares one insert adapter and one reusable update statement, both
 * bound to the same RoomDatabase that every method uses for transactions and queries. The three
 * readers share one pattern: bind the arguments, run the query, look up the column indexes once,
 * then turn each cursor row into a GameLevel. Each method releases its cursor or statement in a
 * finally block, so a thrown exception does not leak them.
 */
package brivefen.com.mathpuzzles.database.gamelevels;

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

public final class LevelDao_Impl implements LevelDao {
  /**
   * Shared by every method; it owns the connection and the transaction state that insert and
   * updateGameDataWithLevel begin and end.
   */
  private final RoomDatabase db;

  /**
   * Holds the compiled insert for GameLevel rows; only insert uses it.
   */
  private final EntityInsertionAdapter<GameLevel> __insertionAdapterOfGameLevel;

  /**
   * One compiled UPDATE reused across calls; acquire and release must stay paired so the next
   * caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateGameDataWithLevel;

  public LevelDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfGameLevel = new EntityInsertionAdapter<GameLevel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a table constraint get skipped instead of raising an
        // error; the seven placeholders are filled by bind in this column order.
        return "INSERT OR IGNORE INTO `gamelevels` (`id`,`level`,`best`,`game_name`,`data1`,`data2`,`data3`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameLevel value) {
        // Each field is checked for null first, because the bindLong and bindString calls take
        // values, not nulls; a null getter value is stored as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLevel());
        }
        if (value.getBest() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBest());
        }
        if (value.getGameName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGameName());
        }
        if (value.getData1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getData3());
        }
      }
    };
    this.__preparedStmtOfUpdateGameDataWithLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COLLATE has the highest precedence in SQLite, so NOCASE attaches to the last placeholder
        // and governs the level comparison; the game_name comparison uses the column's own
        // collation.
        final String _query = "UPDATE gamelevels SET best = ? WHERE game_name = ? and level =? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public long insert(final GameLevel data) {
    // Checks that the call is not made from inside a suspending Room transaction, where this
    // blocking call is not allowed.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Returns the new row id; when OR IGNORE skips the row, the platform insert call reports -1
      // instead.
      long _result = __insertionAdapterOfGameLevel.insertAndReturnId(data);
      // Marks the transaction as committed; if insertAndReturnId throws, this line is skipped and
      // endTransaction rolls the work back.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateGameDataWithLevel(final String gameName, final String gameLevel, final String score) {
    db.assertNotSuspendingTransaction();
    // Indexes follow the placeholder order in the SQL, not the parameter order: score fills 1 for
    // best, gameName fills 2 and gameLevel fills 3. For example, ("Sums", "4", "120") sets best to
    // "120" on the rows where game_name is "Sums" and level is "4".
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGameDataWithLevel.acquire();
    if (score == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, score);
    }
    if (gameName == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, gameName);
    }
    if (gameLevel == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, gameLevel);
    }
    // The update runs in its own transaction, so a failure leaves no partial change; when no row
    // matches, nothing changes and no error is raised.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Release follows endTransaction in the finally block, so the shared statement goes back for
      // reuse even if the update throws.
      __preparedStmtOfUpdateGameDataWithLevel.release(_stmt);
    }
  }

  @Override
  public List<GameLevel> getAllData() {
    final String _sql = "SELECT * FROM gamelevels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the false argument tells DBUtil not to copy the
    // cursor's contents into memory first.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop; a missing column throws here instead of failing
      // partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfBest = CursorUtil.getColumnIndexOrThrow(_cursor, "best");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
      final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
      final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "data3");
      // Sized from the row count so the list does not grow while filling; an empty table yields an
      // empty list, never null.
      final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameLevel _item;
        final Long _tmpId;
        // isNull is checked first because getLong returns 0 for a NULL cell, which would hide a
        // missing id.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final String _tmpData1;
        if (_cursor.isNull(_cursorIndexOfData1)) {
          _tmpData1 = null;
        } else {
          _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        }
        final String _tmpData2;
        if (_cursor.isNull(_cursorIndexOfData2)) {
          _tmpData2 = null;
        } else {
          _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        }
        final String _tmpData3;
        if (_cursor.isNull(_cursorIndexOfData3)) {
          _tmpData3 = null;
        } else {
          _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        }
        // Column values go into the constructor in the order id, level, best, game_name, data1,
        // data2, data3, the same order the insert binds them.
        _item = new GameLevel(_tmpId,_tmpLevel,_tmpBest,_tmpGameName,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the query's native resources even
      // when building a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GameLevel> getGameData(final String gameName) {
    // The cast makes levels stored as text sort by number: "2" comes before "10", where text order
    // would put "10" first. In SQLite, a level with no leading digits casts to 0 and sorts first.
    final String _sql = "SELECT * FROM gamelevels WHERE game_name = ? COLLATE NOCASE ORDER BY CAST(level AS INTEGER)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholder indexes start at 1; a null gameName is bound as NULL, and since = never matches
    // NULL the result is an empty list.
    int _argIndex = 1;
    if (gameName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameName);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfBest = CursorUtil.getColumnIndexOrThrow(_cursor, "best");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
      final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
      final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "data3");
      final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameLevel _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final String _tmpData1;
        if (_cursor.isNull(_cursorIndexOfData1)) {
          _tmpData1 = null;
        } else {
          _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        }
        final String _tmpData2;
        if (_cursor.isNull(_cursorIndexOfData2)) {
          _tmpData2 = null;
        } else {
          _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        }
        final String _tmpData3;
        if (_cursor.isNull(_cursorIndexOfData3)) {
          _tmpData3 = null;
        } else {
          _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        }
        _item = new GameLevel(_tmpId,_tmpLevel,_tmpBest,_tmpGameName,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GameLevel> getGameDataWithLevel(final String gameName, final String gameLevel) {
    // The same precedence as the update holds here: NOCASE applies to the level comparison only,
    // so a level of "a" matches stored "A".
    final String _sql = "SELECT * FROM gamelevels WHERE game_name = ? and level =? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gameName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameName);
    }
    // The index moves to 2 before gameLevel is bound, matching the second placeholder, the level
    // comparison.
    _argIndex = 2;
    if (gameLevel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameLevel);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfBest = CursorUtil.getColumnIndexOrThrow(_cursor, "best");
      final int _cursorIndexOfGameName = CursorUtil.getColumnIndexOrThrow(_cursor, "game_name");
      final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
      final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
      final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "data3");
      final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameLevel _item;
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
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
        final String _tmpData1;
        if (_cursor.isNull(_cursorIndexOfData1)) {
          _tmpData1 = null;
        } else {
          _tmpData1 = _cursor.getString(_cursorIndexOfData1);
        }
        final String _tmpData2;
        if (_cursor.isNull(_cursorIndexOfData2)) {
          _tmpData2 = null;
        } else {
          _tmpData2 = _cursor.getString(_cursorIndexOfData2);
        }
        final String _tmpData3;
        if (_cursor.isNull(_cursorIndexOfData3)) {
          _tmpData3 = null;
        } else {
          _tmpData3 = _cursor.getString(_cursorIndexOfData3);
        }
        _item = new GameLevel(_tmpId,_tmpLevel,_tmpBest,_tmpGameName,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      // Every row matching both conditions is returned; an empty list means no such pair is stored
      // yet.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Every GameLevel field is a Long or a String, which Room maps directly, so no type converters
   * are needed and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
