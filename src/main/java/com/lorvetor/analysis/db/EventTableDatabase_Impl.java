/*
 * Supplies the Room plumbing for the event database: creating the schema at version 1, validating
 * it on open, clearing the table, tracking invalidation and creating the DAO lazily. The open
 * helper's delegate creates the EventEntity table together with Room's master table. On open, the
 * delegate records the database handle and starts invalidation tracking before passing the event
 * to registered callbacks. Validation compares the expected column layout with the table read from
 * disk and reports both layouts when they differ. eventDao builds its DAO once and returns that
 * same instance on every later call.
 */
package com.lorvetor.analysis.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class EventTableDatabase_Impl extends EventTableDatabase {
  private volatile EventDao _eventDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) sets schema version 1. The first hash passed after the delegate matches the
    // value written into room_master_table on creation.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // time_index is the non-null primary key, while data_json may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EventEntity` (`time_index` INTEGER NOT NULL, `data_json` TEXT, PRIMARY KEY(`time_index`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare against to detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1665e242105b9d8b7dc81f8ac5f2e1ec')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `EventEntity`");
        // Callbacks are notified after the table is dropped, so they can react to a destructive
        // migration.
        if (EventTableDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (EventTableDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and tracking is set up before user callbacks run, so those
        // callbacks see an initialised database.
        EventTableDatabase_Impl.this.mDatabase = _db;
        EventTableDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (EventTableDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = EventTableDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            EventTableDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEventEntity = new HashMap<String, TableInfo.Column>(2);
        // The arguments are name, type, notNull, primary-key position (1 for the first key column,
        // 0 for a non-key column), default value and origin.
        _columnsEventEntity.put("time_index", new TableInfo.Column("time_index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventEntity.put("data_json", new TableInfo.Column("data_json", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventEntity = new TableInfo("EventEntity", _columnsEventEntity, _foreignKeysEventEntity, _indicesEventEntity);
        final TableInfo _existingEventEntity = TableInfo.read(_db, "EventEntity");
        // Any difference, such as a missing column or changed nullability, fails validation with a
        // message that shows both layouts.
        if (!_infoEventEntity.equals(_existingEventEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "EventEntity(com.lorvetor.analysis.db.EventEntity).\n"
                  + " Expected:\n" + _infoEventEntity + "\n"
                  + " Found:\n" + _existingEventEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1665e242105b9d8b7dc81f8ac5f2e1ec", "65043778d2133acbfd94ce945cdfe7f4");
    final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _builder.name(config.name);
    _builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
    // No automatic migrations are defined.
    return Arrays.asList();
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable handle is fetched first, because the checkpoint and VACUUM below run on it
    // directly.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `EventEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint followed by VACUUM reclaims file space.
      // VACUUM is skipped while an outer transaction is open, because SQLite cannot vacuum inside
      // a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only EventEntity is observed, with no shadow tables or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EventEntity");
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs(
      ) {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to its converters, which form an empty list.
    _typeConvertersMap.put(EventDao.class, EventDaoImpl.requiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public EventDao eventDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO is
    // set. The second null check inside the lock stops two threads from each building a DAO.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }
}
