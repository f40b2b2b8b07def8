/*
 * Implements the RegolazioniSetting DAO on top of a RoomDatabase. The constructor prepares four
 * reusable statements: an insert that aborts on conflict, an insert that replaces on conflict, a
 * delete by id, and a delete of every row. Each write method runs one of them inside a database
 * transaction that is committed only when no exception escapes. The two read methods run SELECT
 * queries and turn each cursor row into a new RegolazioniSetting through its setters, looking
 * columns up by name. Statements and cursors are given back in finally blocks, so pooled objects
 * are returned even when a query throws.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.RegolazioniSetting;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RegolazioniSettingDao_Impl implements RegolazioniSettingDao {
  /**
   * Database that every adapter and query is bound to; its beginTransaction/endTransaction pair
   * wraps each write below.
   */
  private final RoomDatabase __db;

  /**
   * Adapter used by insertNew; because of INSERT OR ABORT, a row whose id already exists fails
   * with a constraint error instead of overwriting it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRegolazioniSetting;

  /**
   * Adapter used by updateRegolazioneSetting; INSERT OR REPLACE removes any row with the same id
   * and writes the new one, so it works as an upsert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRegolazioniSetting_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRegolazioniSetting;

  /**
   * Compiled once, then acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RegolazioniSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegolazioniSetting = new EntityInsertionAdapter<RegolazioniSetting>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key:
        // an object with id 0 gets a fresh id, while one with id 5 is stored as 5.
        return "INSERT OR ABORT INTO `RegolazioniSetting`(`id`,`Nome_Regolazione_setting`,`Min_Regolazione_setting`,`Max_Regolazione_setting`,`Set_Regolazione_setting`,`Nota_regolazione_setting`,`motosetting_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegolazioniSetting value) {
        // Parameter indexes 1 to 7 must follow the column order in the query string above.
        stmt.bindLong(1, value.getId());
        // Null text fields are bound as SQL NULL explicitly; these columns accept NULL.
        if (value.getNomeregolazione_setting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNomeregolazione_setting());
        }
        if (value.getMin_setting() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMin_setting());
        }
        if (value.getMax_setting() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMax_setting());
        }
        if (value.getSet_setting() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSet_setting());
        }
        if (value.getNotaregolazione_setting() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotaregolazione_setting());
        }
        // motosetting_id is read straight from the field and bound as a long; its column is NOT
        // NULL.
        stmt.bindLong(7, value.motosetting_id);
      }
    };
    this.__insertionAdapterOfRegolazioniSetting_1 = new EntityInsertionAdapter<RegolazioniSetting>(__db) {
      @Override
      public String createQuery() {
        // Same nullif rule as above, but an existing id is overwritten here rather than making the
        // insert fail.
        return "INSERT OR REPLACE INTO `RegolazioniSetting`(`id`,`Nome_Regolazione_setting`,`Min_Regolazione_setting`,`Max_Regolazione_setting`,`Set_Regolazione_setting`,`Nota_regolazione_setting`,`motosetting_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegolazioniSetting value) {
        stmt.bindLong(1, value.getId());
        if (value.getNomeregolazione_setting() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNomeregolazione_setting());
        }
        if (value.getMin_setting() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMin_setting());
        }
        if (value.getMax_setting() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMax_setting());
        }
        if (value.getSet_setting() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSet_setting());
        }
        if (value.getNotaregolazione_setting() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotaregolazione_setting());
        }
        stmt.bindLong(7, value.motosetting_id);
      }
    };
    this.__deletionAdapterOfRegolazioniSetting = new EntityDeletionOrUpdateAdapter<RegolazioniSetting>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only by id; the other fields of the passed object play no part.
        return "DELETE FROM `RegolazioniSetting` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegolazioniSetting value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM RegolazioniSetting";
        return _query;
      }
    };
  }

  @Override
  public void insertNew(RegolazioniSetting... regolazioniSetting) {
    // The transaction makes a varargs batch all-or-nothing: if one insert aborts, endTransaction
    // runs without setTransactionSuccessful and the earlier inserts roll back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegolazioniSetting.insert(regolazioniSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRegolazioneSetting(RegolazioniSetting... regolazioniSetting) {
    __db.beginTransaction();
    try {
      // This uses the REPLACE adapter, so a setting with id 0 or an unknown id is inserted as a
      // new row rather than skipped.
      __insertionAdapterOfRegolazioniSetting_1.insert(regolazioniSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RegolazioniSetting regolazioniSetting) {
    __db.beginTransaction();
    try {
      // Deletes the row whose id matches; when no row matches, zero rows are removed.
      __deletionAdapterOfRegolazioniSetting.handle(regolazioniSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction starts and released in finally after it ends, so the shared
    // statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<RegolazioniSetting> getAll() {
    final String _sql = "SELECT * FROM RegolazioniSetting";
    // The second argument is the number of bound parameters, none here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once per query; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomeregolazioneSetting = _cursor.getColumnIndexOrThrow("Nome_Regolazione_setting");
      final int _cursorIndexOfMinSetting = _cursor.getColumnIndexOrThrow("Min_Regolazione_setting");
      final int _cursorIndexOfMaxSetting = _cursor.getColumnIndexOrThrow("Max_Regolazione_setting");
      final int _cursorIndexOfSetSetting = _cursor.getColumnIndexOrThrow("Set_Regolazione_setting");
      final int _cursorIndexOfNotaregolazioneSetting = _cursor.getColumnIndexOrThrow("Nota_regolazione_setting");
      final int _cursorIndexOfMotosettingId = _cursor.getColumnIndexOrThrow("motosetting_id");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<RegolazioniSetting> _result = new ArrayList<RegolazioniSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegolazioniSetting _item;
        _item = new RegolazioniSetting();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        // getString returns null for a NULL column, so null fields written by the inserts read
        // back as null.
        _item.setNomeregolazione_setting(_cursor.getString(_cursorIndexOfNomeregolazioneSetting));
        _item.setMin_setting(_cursor.getString(_cursorIndexOfMinSetting));
        _item.setMax_setting(_cursor.getString(_cursorIndexOfMaxSetting));
        _item.setSet_setting(_cursor.getString(_cursorIndexOfSetSetting));
        _item.setNotaregolazione_setting(_cursor.getString(_cursorIndexOfNotaregolazioneSetting));
        _item.motosetting_id = _cursor.getInt(_cursorIndexOfMotosettingId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on every exit path, closing the cursor and returning the query object to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RegolazioniSetting> loadAllRegolazioniSettingById(int id) {
    // Filters on motosetting_id, not on id: calling this with 3 returns every setting whose
    // motosetting_id is 3, possibly several or none.
    final String _sql = "SELECT * FROM RegolazioniSetting WHERE motosetting_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite parameter indexes start at 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomeregolazioneSetting = _cursor.getColumnIndexOrThrow("Nome_Regolazione_setting");
      final int _cursorIndexOfMinSetting = _cursor.getColumnIndexOrThrow("Min_Regolazione_setting");
      final int _cursorIndexOfMaxSetting = _cursor.getColumnIndexOrThrow("Max_Regolazione_setting");
      final int _cursorIndexOfSetSetting = _cursor.getColumnIndexOrThrow("Set_Regolazione_setting");
      final int _cursorIndexOfNotaregolazioneSetting = _cursor.getColumnIndexOrThrow("Nota_regolazione_setting");
      final int _cursorIndexOfMotosettingId = _cursor.getColumnIndexOrThrow("motosetting_id");
      final List<RegolazioniSetting> _result = new ArrayList<RegolazioniSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RegolazioniSetting _item;
        _item = new RegolazioniSetting();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setNomeregolazione_setting(_cursor.getString(_cursorIndexOfNomeregolazioneSetting));
        _item.setMin_setting(_cursor.getString(_cursorIndexOfMinSetting));
        _item.setMax_setting(_cursor.getString(_cursorIndexOfMaxSetting));
        _item.setSet_setting(_cursor.getString(_cursorIndexOfSetSetting));
        _item.setNotaregolazione_setting(_cursor.getString(_cursorIndexOfNotaregolazioneSetting));
        _item.motosetting_id = _cursor.getInt(_cursorIndexOfMotosettingId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
