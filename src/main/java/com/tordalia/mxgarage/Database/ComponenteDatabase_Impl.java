/*
 * Builds the concrete ComponenteDatabase: createOpenHelper wires a RoomOpenHelper whose delegate
 * creates, drops and validates the Moto and Componente tables for version 2, then passes it to the
 * configured SQLite helper factory. The invalidation tracker watches both tables, clearAllTables
 * empties them in one transaction, and componenteDao lazily creates a single DAO bound to this
 * database.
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
public final class ComponenteDatabase_Impl extends ComponenteDatabase {
  /**
   * volatile so a DAO published by one thread inside the synchronized block is seen fully built by
   * threads taking the unlocked fast path.
   */
  private volatile ComponenteDao _componenteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version; the first string after the delegate equals
    // the identity_hash written into room_master_table, and RoomOpenHelper compares the stored
    // value with these strings when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Moto` (`id_moto` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nome_moto` TEXT, `ore_moto` TEXT, `ore_km` TEXT)");
        // AUTOINCREMENT on id is what lets nullif(?, 0) in the insert statements obtain new keys;
        // moto_id is NOT NULL and has no foreign key to Moto.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Componente` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Nome_componente` TEXT, `Ore_limite` TEXT, `Ore_registrate` TEXT, `Note_componente` TEXT, `moto_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single schema record, so running this again overwrites the
        // stored hash instead of failing.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3d8a65315e6cf13565bccbe01db0366b\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Moto`");
        _db.execSQL("DROP TABLE IF EXISTS `Componente`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and invalidation tracking started before builder callbacks
        // run, so their onOpen sees a tracked database.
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
        // Builds the expected shape of Moto, each column as name, type, NOT NULL flag and
        // primary-key position, and compares it with what TableInfo.read finds on disk after a
        // migration.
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
        final HashMap<String, TableInfo.Column> _columnsComponente = new HashMap<String, TableInfo.Column>(6);
        _columnsComponente.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsComponente.put("Nome_componente", new TableInfo.Column("Nome_componente", "TEXT", false, 0));
        _columnsComponente.put("Ore_limite", new TableInfo.Column("Ore_limite", "TEXT", false, 0));
        _columnsComponente.put("Ore_registrate", new TableInfo.Column("Ore_registrate", "TEXT", false, 0));
        _columnsComponente.put("Note_componente", new TableInfo.Column("Note_componente", "TEXT", false, 0));
        // The true flag mirrors NOT NULL in the CREATE statement; position 0 means moto_id is not
        // part of the key.
        _columnsComponente.put("moto_id", new TableInfo.Column("moto_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComponente = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComponente = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComponente = new TableInfo("Componente", _columnsComponente, _foreignKeysComponente, _indicesComponente);
        final TableInfo _existingComponente = TableInfo.read(_db, "Componente");
        // Any mismatch, for example a migration leaving Ore_limite as INTEGER, fails the open with
        // IllegalStateException carrying both layouts.
        if (! _infoComponente.equals(_existingComponente)) {
          throw new IllegalStateException("Migration didn't properly handle Componente(com.tordalia.mxgarage.Componente).\n"
                  + " Expected:\n" + _infoComponente + "\n"
                  + " Found:\n" + _existingComponente);
        }
      }
    }, "3d8a65315e6cf13565bccbe01db0366b", "5b0b50c24c232f85cbb316fa5dde48aa");
    // Combines the file name with the callback above; the factory from the builder's configuration
    // decides which SQLite helper implementation is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered so writes to either notify observers of queries on them.
    return new InvalidationTracker(this, "Moto","Componente");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread; the deletes, checkpoint and VACUUM below are blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Moto`");
      _db.execSQL("DELETE FROM `Componente`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves changes into the main file and
      // VACUUM reclaims freed pages; VACUUM is skipped while an outer transaction is open, since
      // it cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ComponenteDao componenteDao() {
    // Double-checked locking: the unsynchronized read serves later calls, and the second null
    // check under the lock stops two threads that both saw null from creating two DAOs.
    if (_componenteDao != null) {
      return _componenteDao;
    } else {
      synchronized(this) {
        if(_componenteDao == null) {
          _componenteDao = new ComponenteDao_Impl(this);
        }
        return _componenteDao;
      }
    }
  }
}
