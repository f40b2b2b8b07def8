/*
 * Builds the concrete FirstUseDatabase for its single table: the open helper's delegate creates,
 * drops and validates FirstUse at version 2, the invalidation tracker watches FirstUse,
 * clearAllTables empties it, and firstUseDao lazily creates one shared DAO. Data flows from the
 * builder configuration through createOpenHelper to the SQLite helper factory.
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
public final class FirstUseDatabase_Impl extends FirstUseDatabase {
  /**
   * volatile for the double-checked lazy initialization in firstUseDao.
   */
  private volatile FirstUseDao _firstUseDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id has no AUTOINCREMENT, so rows keep the id the caller supplies; stato is NOT NULL,
        // matching the 1 or 0 the DAO always binds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FirstUse` (`id` INTEGER NOT NULL, `stato` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity value; RoomOpenHelper compares it with the hash strings
        // passed below whenever the file is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"18ba7c6cd79688e4bc866cf7d6d5b715\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `FirstUse`");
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
        // mDatabase is set before invalidation tracking starts and before builder callbacks
        // receive onOpen.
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
        // Expected layout: both columns INTEGER and NOT NULL, id at primary-key position 1 and
        // stato outside the key.
        final HashMap<String, TableInfo.Column> _columnsFirstUse = new HashMap<String, TableInfo.Column>(2);
        _columnsFirstUse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFirstUse.put("stato", new TableInfo.Column("stato", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFirstUse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFirstUse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirstUse = new TableInfo("FirstUse", _columnsFirstUse, _foreignKeysFirstUse, _indicesFirstUse);
        final TableInfo _existingFirstUse = TableInfo.read(_db, "FirstUse");
        // A migration leaving FirstUse in any other shape aborts the open, with the expected and
        // found layouts in the message.
        if (! _infoFirstUse.equals(_existingFirstUse)) {
          throw new IllegalStateException("Migration didn't properly handle FirstUse(com.tordalia.mxgarage.FirstUse).\n"
                  + " Expected:\n" + _infoFirstUse + "\n"
                  + " Found:\n" + _existingFirstUse);
        }
      }
    }, "18ba7c6cd79688e4bc866cf7d6d5b715", "bce052c48c563b824adbd0ea9bf29034");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "FirstUse");
  }

  @Override
  public void clearAllTables() {
    // Same clearing sequence as ComponenteDatabase_Impl: main-thread check, delete inside a
    // transaction, then checkpoint and VACUUM outside it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FirstUse`");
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
  public FirstUseDao firstUseDao() {
    if (_firstUseDao != null) {
      return _firstUseDao;
    } else {
      synchronized(this) {
        // The second null check under the lock keeps a single DAO instance when two threads race
        // past the first check.
        if(_firstUseDao == null) {
          _firstUseDao = new FirstUseDao_Impl(this);
        }
        return _firstUseDao;
      }
    }
  }
}
