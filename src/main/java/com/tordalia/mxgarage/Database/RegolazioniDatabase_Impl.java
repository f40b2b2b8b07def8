/*
 * Builds and opens the SQLite database behind RegolazioniDatabase. createOpenHelper gives Room a
 * delegate at schema version 2 that creates, drops and checks the single Regolazioni table, and it
 * also forwards the create and open events to registered callbacks. The invalidation tracker
 * watches that table, and clearAllTables empties it. regolazioniDao lazily creates one shared
 * RegolazioniDao_Impl bound to this database.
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
public final class RegolazioniDatabase_Impl extends RegolazioniDatabase {
  /**
   * Declared volatile so that a DAO built under the lock is seen fully constructed by threads that
   * read it without the lock.
   */
  private volatile RegolazioniDao _regolazioniDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must match the TableInfo expected in
        // validateMigration, or validation throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Regolazioni` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Nome_Regolazione` TEXT, `Min_Regolazione` TEXT, `Max_Regolazione` TEXT, `Set_Regolazione` TEXT, `Nota_regolazione` TEXT, `moto_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema identity string that RoomOpenHelper, given the same string below,
        // compares on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"17aab3317a83984f35e498874419c982\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only Regolazioni and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `Regolazioni`");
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
        // The database reference and the invalidation tracker are set up before the registered
        // callbacks run.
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
        final HashMap<String, TableInfo.Column> _columnsRegolazioni = new HashMap<String, TableInfo.Column>(7);
        // Each Column gives its name, type, not-null flag and primary key position. Only id has
        // position 1.
        _columnsRegolazioni.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRegolazioni.put("Nome_Regolazione", new TableInfo.Column("Nome_Regolazione", "TEXT", false, 0));
        _columnsRegolazioni.put("Min_Regolazione", new TableInfo.Column("Min_Regolazione", "TEXT", false, 0));
        _columnsRegolazioni.put("Max_Regolazione", new TableInfo.Column("Max_Regolazione", "TEXT", false, 0));
        _columnsRegolazioni.put("Set_Regolazione", new TableInfo.Column("Set_Regolazione", "TEXT", false, 0));
        _columnsRegolazioni.put("Nota_regolazione", new TableInfo.Column("Nota_regolazione", "TEXT", false, 0));
        _columnsRegolazioni.put("moto_id", new TableInfo.Column("moto_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegolazioni = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegolazioni = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegolazioni = new TableInfo("Regolazioni", _columnsRegolazioni, _foreignKeysRegolazioni, _indicesRegolazioni);
        // Reads the table's actual schema, and any difference in columns, foreign keys or indices
        // from the expected info throws.
        final TableInfo _existingRegolazioni = TableInfo.read(_db, "Regolazioni");
        if (! _infoRegolazioni.equals(_existingRegolazioni)) {
          throw new IllegalStateException("Migration didn't properly handle Regolazioni(com.tordalia.mxgarage.Regolazioni).\n"
                  + " Expected:\n" + _infoRegolazioni + "\n"
                  + " Found:\n" + _existingRegolazioni);
        }
      }
    }, "17aab3317a83984f35e498874419c982", "e3aa4ef45118c177bdbe937f7144d04f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the Regolazioni table is observed.
    return new InvalidationTracker(this, "Regolazioni");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Regolazioni`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, a full WAL checkpoint runs. VACUUM follows only when no outer
      // transaction is still open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RegolazioniDao regolazioniDao() {
    // The unlocked read serves the common case, and the second check under the lock stops two
    // threads from creating two instances.
    if (_regolazioniDao != null) {
      return _regolazioniDao;
    } else {
      synchronized(this) {
        if(_regolazioniDao == null) {
          _regolazioniDao = new RegolazioniDao_Impl(this);
        }
        return _regolazioniDao;
      }
    }
  }
}
