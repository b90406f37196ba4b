/*
 * Implements the event DAO over Room, where each row is keyed by a time index and holds a JSON
 * text payload. Inserts replace any row with the same time index. Deletes remove every row at or
 * before a cutoff, and reads return the oldest rows first, up to a limit. Each method asserts it
 * is off the main thread, and writes run inside database transactions. The insert adapter and the
 * delete statement are built once per instance and reused across calls.
 */
package com.lorvetor.analysis.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDaoImpl implements EventDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<EventEntity> insertionAdapter;

  private final SharedSQLiteStatement deleteBeforeStatement;

  public EventDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<EventEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second event with the same time_index overwrite the first instead of
        // failing on the primary key.
        return "INSERT OR REPLACE INTO `EventEntity` (`time_index`,`data_json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventEntity entity) {
        statement.bindLong(1, entity.getTimeIndex());
        // A null payload is bound as SQL NULL, because bindString does not accept null.
        if (entity.getDataJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDataJson());
        }
      }
    };
    // Delete-by-key adapter; created but never kept or used
    new EntityDeletionOrUpdateAdapter<EventEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `EventEntity` WHERE `time_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EventEntity entity) {
        statement.bindLong(1, entity.getTimeIndex());
      }
    };
    this.deleteBeforeStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The cutoff is inclusive: with time 100, rows at 100 and every earlier time index are
        // removed.
        return "DELETE FROM EventEntity WHERE time_index <= ?";
      }
    };
  }

  @Override
  public void insert(EventEntity event) {
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      insertionAdapter.insert(event);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int deleteBefore(long time) {
    database.assertNotMainThread();
    // The shared statement is released in finally, so the next call can reuse it even if the
    // delete throws.
    final SupportSQLiteStatement _stmt = deleteBeforeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, time);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      // The result is the number of rows removed, which is 0 when no row is at or before the
      // cutoff.
      return _result;
    } finally {
      database.endTransaction();
      deleteBeforeStatement.release(_stmt);
    }
  }

  @Override
  public List<EventEntity> getOldestEvents(int limit) {
    final String _sql = "SELECT * FROM EventEntity ORDER BY time_index ASC LIMIT ?";
    // The 1 is the number of bind arguments in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    database.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfTimeIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "time_index");
      final int _cursorIndexOfDataJson = CursorUtil.getColumnIndexOrThrow(_cursor, "data_json");
      // The list is sized from the cursor count. An empty table yields an empty list, never null.
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EventEntity _item;
        _item = new EventEntity();
        final long _tmpTimeIndex;
        _tmpTimeIndex = _cursor.getLong(_cursorIndexOfTimeIndex);
        _item.setTimeIndex(_tmpTimeIndex);
        final String _tmpDataJson;
        // A NULL data_json is read back as null, matching how insert binds a null payload.
        if (_cursor.isNull(_cursorIndexOfDataJson)) {
          _tmpDataJson = null;
        } else {
          _tmpDataJson = _cursor.getString(_cursorIndexOfDataJson);
        }
        _item.setDataJson(_tmpDataJson);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object in finally returns them even when column
      // lookup throws. The query object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because both columns map to a plain long and a String.
  public static List<Class<?>> requiredConverters() {
    return Collections.emptyList();
  }
}
