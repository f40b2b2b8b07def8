/*
 * Builds the SQLite open helper for the RegolazioniSetting database and hands out its DAO.
 * createOpenHelper gives a RoomOpenHelper a schema-version-2 delegate. That delegate creates the
 * table and the room_master_table the first time the database is created, and passes onCreate and
 * onOpen on to any registered callbacks. After a migration it compares the live table with the
 * expected columns and throws if they differ. clearAllTables empties the table in a transaction,
 * then checkpoints and vacuums. regolazioniSettingDao lazily builds one DAO that all callers
 * share.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class RegolazioniSettingDatabase_Impl extends RegolazioniSettingDatabase {
  /**
   * volatile so the unlocked first read in regolazioniSettingDao sees a fully constructed DAO.
   */
  private volatile RegolazioniSettingDao _regolazioniSettingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, which the DAO inserts rely on when nullif(?, 0) binds NULL for a
        // zero id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RegolazioniSetting` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Nome_Regolazione_setting` TEXT, `Min_Regolazione_setting` TEXT, `Max_Regolazione_setting` TEXT, `Set_Regolazione_setting` TEXT, `Nota_regolazione_setting` TEXT, `motosetting_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is the same string passed to RoomOpenHelper below; the two must stay
        // equal.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"66becf33a1a5b59f58b8996540f81e0e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RegolazioniSetting`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker is initialised on this connection before
        // the callbacks run, so the callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of the table: each Column gives its name, type, NOT NULL flag and
        // primary-key position (1 for id, 0 for the rest).
        final HashMap<String, TableInfo.Column> _columnsRegolazioniSetting = new HashMap<String, TableInfo.Column>(7);
        _columnsRegolazioniSetting.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRegolazioniSetting.put("Nome_Regolazione_setting", new TableInfo.Column("Nome_Regolazione_setting", "TEXT", false, 0));
        _columnsRegolazioniSetting.put("Min_Regolazione_setting", new TableInfo.Column("Min_Regolazione_setting", "TEXT", false, 0));
        _columnsRegolazioniSetting.put("Max_Regolazione_setting", new TableInfo.Column("Max_Regolazione_setting", "TEXT", false, 0));
        _columnsRegolazioniSetting.put("Set_Regolazione_setting", new TableInfo.Column("Set_Regolazione_setting", "TEXT", false, 0));
        _columnsRegolazioniSetting.put("Nota_regolazione_setting", new TableInfo.Column("Nota_regolazione_setting", "TEXT", false, 0));
        _columnsRegolazioniSetting.put("motosetting_id", new TableInfo.Column("motosetting_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegolazioniSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegolazioniSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegolazioniSetting = new TableInfo("RegolazioniSetting", _columnsRegolazioniSetting, _foreignKeysRegolazioniSetting, _indicesRegolazioniSetting);
        final TableInfo _existingRegolazioniSetting = TableInfo.read(_db, "RegolazioniSetting");
        // Any difference, such as a missing column or a changed type or nullability, stops the
        // open with both descriptions in the message.
        if (! _infoRegolazioniSetting.equals(_existingRegolazioniSetting)) {
          throw new IllegalStateException("Migration didn't properly handle RegolazioniSetting(com.tordalia.mxgarage.RegolazioniSetting).\n"
                  + " Expected:\n" + _infoRegolazioniSetting + "\n"
                  + " Found:\n" + _existingRegolazioniSetting);
        }
      }
    }, "66becf33a1a5b59f58b8996540f81e0e", "8a0806029684489b0090b06c253f7080");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the RegolazioniSetting table is tracked for change notifications.
    return new InvalidationTracker(this, "RegolazioniSetting");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RegolazioniSetting`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs only after the transaction has ended. VACUUM is skipped while an outer
      // transaction is still open, because SQLite refuses to VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RegolazioniSettingDao regolazioniSettingDao() {
    // Double-checked locking: the fast path reads without a lock, and the re-check inside
    // synchronized ensures that threads racing here all get the same instance.
    if (_regolazioniSettingDao != null) {
      return _regolazioniSettingDao;
    } else {
      synchronized(this) {
        if(_regolazioniSettingDao == null) {
          _regolazioniSettingDao = new RegolazioniSettingDao_Impl(this);
        }
        return _regolazioniSettingDao;
      }
    }
  }
}
