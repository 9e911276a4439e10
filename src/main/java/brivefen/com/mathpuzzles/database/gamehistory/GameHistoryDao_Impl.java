/*
 * Writes and reads game history rows, each with an id, a game type, a question-and-answer text and
 * three extra text fields, through a Room database supplied at construction. insert binds a
 * GameHistory object into an INSERT OR IGNORE statement inside a transaction, so a row that breaks
 * a constraint is skipped rather than failing. getAllData and getGameData map rows in the same
 * way. getAllData returns the whole table with the highest ids first, and getGameData keeps only
 * rows of one game type. Each read closes its cursor and returns its query object to Room's pool,
 * whether or not mapping succeeds.
 */
package brivefen.com.mathpuzzles.database.gamehistory;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameHistoryDao_Impl implements GameHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GameHistory> __insertionAdapterOfGameHistory;

  public GameHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused by every insert; bind fills the six placeholders in the order of the
    // column list.
    this.__insertionAdapterOfGameHistory = new EntityInsertionAdapter<GameHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `gamehistory` (`id`,`gameType`,`questionAns`,`data1`,`data2`,`data3`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameHistory value) {
        // Nullable fields become SQL NULL, since bindLong and bindString cannot take null.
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
        if (value.getQuestionAns() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionAns());
        }
        if (value.getData1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData1());
        }
        if (value.getData2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getData2());
        }
        if (value.getData3() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getData3());
        }
      }
    };
  }

  @Override
  public void insert(final GameHistory data) {
    __db.assertNotSuspendingTransaction();
    // The insert commits only if it does not throw; otherwise endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGameHistory.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<GameHistory> getAllData() {
    // Descending id order puts the largest id first, so rows with ids 1, 2, 3 come back as 3, 2,
    // 1.
    final String _sql = "SELECT * FROM gamehistory ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument reads the cursor without copying it into memory first, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and a missing column throws
      // here instead of misreading data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfQuestionAns = CursorUtil.getColumnIndexOrThrow(_cursor, "questionAns");
      final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
      final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
      final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "data3");
      // Sized to the row count; no rows gives an empty list, never null.
      final List<GameHistory> _result = new ArrayList<GameHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GameHistory _item;
        final Long _tmpId;
        // Each column is checked for NULL first, so a NULL id comes back as a null Long rather
        // than a number read from the cursor.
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
        final String _tmpQuestionAns;
        if (_cursor.isNull(_cursorIndexOfQuestionAns)) {
          _tmpQuestionAns = null;
        } else {
          _tmpQuestionAns = _cursor.getString(_cursorIndexOfQuestionAns);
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
        // Arguments must stay in the constructor's order: id, game type, question-and-answer, then
        // data1 to data3.
        _item = new GameHistory(_tmpId,_tmpGameType,_tmpQuestionAns,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even when mapping throws, so the cursor is never left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GameHistory> getGameData(final String gameType) {
    // Unlike getAllData, this query has no ORDER BY, so row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM gamehistory WHERE gameType = ?";
    // Reserves a single bind slot for the game type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null gameType binds NULL, and since gameType = NULL is never true in SQL, such a call
    // returns an empty list.
    if (gameType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gameType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndexOrThrow(_cursor, "gameType");
      final int _cursorIndexOfQuestionAns = CursorUtil.getColumnIndexOrThrow(_cursor, "questionAns");
      final int _cursorIndexOfData1 = CursorUtil.getColumnIndexOrThrow(_cursor, "data1");
      final int _cursorIndexOfData2 = CursorUtil.getColumnIndexOrThrow(_cursor, "data2");
      final int _cursorIndexOfData3 = CursorUtil.getColumnIndexOrThrow(_cursor, "data3");
      final List<GameHistory> _result = new ArrayList<GameHistory>(_cursor.getCount());
      // Rows are mapped the same way as in getAllData, with each NULL column becoming null in the
      // result.
      while(_cursor.moveToNext()) {
        final GameHistory _item;
        final Long _tmpId;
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
        final String _tmpQuestionAns;
        if (_cursor.isNull(_cursorIndexOfQuestionAns)) {
          _tmpQuestionAns = null;
        } else {
          _tmpQuestionAns = _cursor.getString(_cursorIndexOfQuestionAns);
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
        _item = new GameHistory(_tmpId,_tmpGameType,_tmpQuestionAns,_tmpData1,_tmpData2,_tmpData3);
        _result.add(_item);
      }
      return _result;
    } finally {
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
