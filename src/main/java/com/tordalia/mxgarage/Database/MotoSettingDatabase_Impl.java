/*
 * Room database implementation for the single MotoSetting table. createOpenHelper wires a
 * RoomOpenHelper whose delegate creates, drops and checks the schema at version 2, and hands each
 * opened connection to the base class and to any registered callbacks. The InvalidationTracker
 * watches MotoSetting so that observers learn of writes. clearAllTables wipes the table and
 * compacts the file, and motoSettingDao lazily builds one MotoSettingDao_Impl that every caller
 * shares.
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
public final class MotoSettingDatabase_Impl extends MotoSettingDatabase {
  /**
   * volatile so that the double-checked lazy creation in motoSettingDao publishes a fully built
   * DAO to other threads.
   */
  private volatile MotoSettingDao _motoSettingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the identity hash stored in the file with the first string passed
    // after the delegate. The delegate's version 2 is the schema version the file is opened or
    // migrated to.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MotoSetting` (`id_motosetting` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nome_motosetting` TEXT, `luogo_motosetting` TEXT, `data_motosetting` TEXT, `nota_motosetting` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash that is passed to RoomOpenHelper below, so a later open
        // finds the two equal and does not raise a mismatch error.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"747260fcc17ee965ede9e87f7f93ef12\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only MotoSetting is dropped; room_master_table stays and is rewritten by the INSERT OR
        // REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MotoSetting`");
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
        // The connection is stored on the base class before the tracker is initialised, because
        // that initialisation works on this same database.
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
        // Builds the schema this code expects, reads the actual schema from the file and requires
        // the two to be equal. A migration that leaves any column type, nullability or key
        // position different throws here, with both schemas printed.
        final HashMap<String, TableInfo.Column> _columnsMotoSetting = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, type, not-null flag and primary-key position. The id is the
        // only key column, at position 1; the four text columns are nullable and outside the key.
        _columnsMotoSetting.put("id_motosetting", new TableInfo.Column("id_motosetting", "INTEGER", true, 1));
        _columnsMotoSetting.put("nome_motosetting", new TableInfo.Column("nome_motosetting", "TEXT", false, 0));
        _columnsMotoSetting.put("luogo_motosetting", new TableInfo.Column("luogo_motosetting", "TEXT", false, 0));
        _columnsMotoSetting.put("data_motosetting", new TableInfo.Column("data_motosetting", "TEXT", false, 0));
        _columnsMotoSetting.put("nota_motosetting", new TableInfo.Column("nota_motosetting", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMotoSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMotoSetting = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMotoSetting = new TableInfo("MotoSetting", _columnsMotoSetting, _foreignKeysMotoSetting, _indicesMotoSetting);
        final TableInfo _existingMotoSetting = TableInfo.read(_db, "MotoSetting");
        if (! _infoMotoSetting.equals(_existingMotoSetting)) {
          throw new IllegalStateException("Migration didn't properly handle MotoSetting(com.tordalia.mxgarage.MotoSetting).\n"
                  + " Expected:\n" + _infoMotoSetting + "\n"
                  + " Found:\n" + _existingMotoSetting);
        }
      }
    }, "747260fcc17ee965ede9e87f7f93ef12", "339a6c115b3e213ad58f82b179524d9c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "MotoSetting");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, checkpoint and VACUUM below are blocking
    // work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MotoSetting`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run only after endTransaction. SQLite refuses VACUUM inside a
      // transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MotoSettingDao motoSettingDao() {
    // Fast path without locking once the DAO exists. The second null check inside the lock stops
    // two threads from each building a DAO.
    if (_motoSettingDao != null) {
      return _motoSettingDao;
    } else {
      synchronized(this) {
        if(_motoSettingDao == null) {
          _motoSettingDao = new MotoSettingDao_Impl(this);
        }
        return _motoSettingDao;
      }
    }
  }
}
