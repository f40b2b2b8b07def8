/*
 * Room database implementation for the single Psag table. A RoomOpenHelper delegate creates, drops
 * and checks the schema at version 2, and each opened connection goes to the base class and to any
 * registered callbacks. An InvalidationTracker watches Psag. clearAllTables empties the table,
 * then checkpoints and vacuums, and psagDao hands out one lazily built PsagDao_Impl.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class PsagDatabase_Impl extends PsagDatabase {
  /**
   * volatile for the double-checked creation in psagDao.
   */
  private volatile PsagDao _psagDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // min and max are NOT NULL because the entity fields are primitive ints; the text columns
        // accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Psag` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nome_parametro` TEXT, `side` TEXT, `type` TEXT, `min` INTEGER NOT NULL, `max` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that is also passed to RoomOpenHelper, so the next open finds a
        // match.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"84c020ceb126e4736bd3195c76251e48\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Paired with createAllTables when the table is rebuilt from scratch; whenever it runs,
        // all Psag rows are lost.
        _db.execSQL("DROP TABLE IF EXISTS `Psag`");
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
        // mDatabase must be set before internalInitInvalidationTracker, which installs its
        // tracking on this connection.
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
        // Expected schema after a migration: six columns, id as key position 1, min and max not
        // null, and no foreign keys or indices. Any difference from the file's actual schema
        // throws, with both schemas printed.
        final HashMap<String, TableInfo.Column> _columnsPsag = new HashMap<String, TableInfo.Column>(6);
        _columnsPsag.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPsag.put("nome_parametro", new TableInfo.Column("nome_parametro", "TEXT", false, 0));
        _columnsPsag.put("side", new TableInfo.Column("side", "TEXT", false, 0));
        _columnsPsag.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsPsag.put("min", new TableInfo.Column("min", "INTEGER", true, 0));
        _columnsPsag.put("max", new TableInfo.Column("max", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPsag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPsag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPsag = new TableInfo("Psag", _columnsPsag, _foreignKeysPsag, _indicesPsag);
        final TableInfo _existingPsag = TableInfo.read(_db, "Psag");
        if (! _infoPsag.equals(_existingPsag)) {
          throw new IllegalStateException("Migration didn't properly handle Psag(com.tordalia.mxgarage.Psag).\n"
                  + " Expected:\n" + _infoPsag + "\n"
                  + " Found:\n" + _existingPsag);
        }
      }
    }, "84c020ceb126e4736bd3195c76251e48", "437efd50490bbc5234565cbfd34edf3c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Psag");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and the checkpoint and VACUUM run only after it ends.
      // VACUUM is skipped if the caller still holds an outer transaction, where SQLite would
      // reject it.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Psag`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PsagDao psagDao() {
    // Unsynchronised read first. The locked re-check keeps a single PsagDao_Impl even when first
    // calls happen at the same time.
    if (_psagDao != null) {
      return _psagDao;
    } else {
      synchronized(this) {
        if(_psagDao == null) {
          _psagDao = new PsagDao_Impl(this);
        }
        return _psagDao;
      }
    }
  }
}
