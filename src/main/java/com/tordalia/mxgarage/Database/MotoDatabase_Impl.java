/*
 * Provides the concrete Room database behind MotoDatabase. It builds the SQLite open helper, whose
 * delegate creates the Moto table on a fresh file, checks it after a migration and readies the
 * database on every open. It also registers Moto for change tracking and hands out one lazily
 * created MotoDao_Impl.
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

public final class MotoDatabase_Impl extends MotoDatabase {
  private volatile MotoDao _motoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 must match the version in MotoDatabase's @Database annotation, and
    // RoomOpenHelper checks the hash strings passed below against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id_moto is NOT NULL AUTOINCREMENT, which is why the DAO's nullif(?, 0) yields a fresh
        // id, while the three text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Moto` (`id_moto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nome_moto` TEXT, `ore_moto` TEXT, `ore_km` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f4cb0232fcec2136fed17ea464cc7eda\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Moto`");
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
        // mDatabase is set and change tracking starts before any user onOpen callback, so
        // callbacks that run queries find the database ready.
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
        // Describes the expected Moto table, and a mismatch with the table read from disk throws,
        // so a migration that renames or retypes a column fails on open.
        final HashMap<String, TableInfo.Column> _columnsMoto = new HashMap<String, TableInfo.Column>(4);
        _columnsMoto.put("id_moto", new TableInfo.Column("id_moto", "INTEGER", true, 1));
        _columnsMoto.put("nome_moto", new TableInfo.Column("nome_moto", "TEXT", false, 0));
        _columnsMoto.put("ore_moto", new TableInfo.Column("ore_moto", "TEXT", false, 0));
        _columnsMoto.put("ore_km", new TableInfo.Column("ore_km", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMoto = new TableInfo("Moto", _columnsMoto, _foreignKeysMoto, _indicesMoto);
        final TableInfo _existingMoto = TableInfo.read(_db, "Moto");
        if (! _infoMoto.equals(_existingMoto)) {
          throw new IllegalStateException("Migration didn't properly handle Moto(com.tordalia.mxgarage.Moto).\n"
                  + " Expected:\n" + _infoMoto + "\n"
                  + " Found:\n" + _existingMoto);
        }
      }
    }, "f4cb0232fcec2136fed17ea464cc7eda", "3e927962f860c648da06308e495c7ef2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "Moto");
  }

  @Override
  public void clearAllTables() {
    // The method must run off the main thread. After the delete it checkpoints the WAL, and it
    // runs VACUUM only when no outer transaction is still open, because SQLite rejects VACUUM
    // inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Moto`");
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
  public MotoDao motoDao() {
    // Uses double-checked locking on a volatile field: once the DAO is set the lock is skipped,
    // and the second check keeps two threads from each building one.
    if (_motoDao != null) {
      return _motoDao;
    } else {
      synchronized(this) {
        if(_motoDao == null) {
          _motoDao = new MotoDao_Impl(this);
        }
        return _motoDao;
      }
    }
  }
}
