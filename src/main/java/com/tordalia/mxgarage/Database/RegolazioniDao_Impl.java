/*
 * Maps Regolazioni objects to rows of the Regolazioni table in the Room database passed to the
 * constructor. The constructor builds four statements once: a plain insert, an insert-or-replace,
 * a delete by id and a delete of every row. The write methods run these inside a database
 * transaction. The two read methods turn each cursor row into a new Regolazioni through its
 * setters and its public moto_id field.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.Regolazioni;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class RegolazioniDao_Impl implements RegolazioniDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so inserting a row whose id already exists fails.
   */
  private final EntityInsertionAdapter<Regolazioni> __insertionAdapterOfRegolazioni;

  /**
   * Binds exactly like the plain insert, but INSERT OR REPLACE first removes any existing row with
   * the same id.
   */
  private final EntityInsertionAdapter<Regolazioni> __replaceAdapterOfRegolazioni;

  private final EntityDeletionOrUpdateAdapter<Regolazioni> __deletionAdapterOfRegolazioni;

  /**
   * A single DELETE statement, acquired and released on each deleteAll call so it can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RegolazioniDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegolazioni = new EntityInsertionAdapter<Regolazioni>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns the next key. For
        // example, id 0 gets a fresh key, while id 7 is stored as 7.
        return "INSERT OR ABORT INTO `Regolazioni`(`id`,`Nome_Regolazione`,`Min_Regolazione`,`Max_Regolazione`,`Set_Regolazione`,`Nota_regolazione`,`moto_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Regolazioni value) {
        // Bind positions follow the column list: 1 id, 2 name, 3 min, 4 max, 5 set, 6 note, 7
        // moto_id. A text getter that returns null binds SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getNomeregolazione() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNomeregolazione());
        }
        if (value.getMin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMin());
        }
        if (value.getMax() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMax());
        }
        if (value.getSet() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSet());
        }
        if (value.getNotaregolazione() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotaregolazione());
        }
        stmt.bindLong(7, value.moto_id);
      }
    };
    this.__replaceAdapterOfRegolazioni = new EntityInsertionAdapter<Regolazioni>(__db) {
      @Override
      public String createQuery() {
        // A nonzero id that matches an existing row replaces that row, while an id of 0 still
        // inserts a fresh row.
        return "INSERT OR REPLACE INTO `Regolazioni`(`id`,`Nome_Regolazione`,`Min_Regolazione`,`Max_Regolazione`,`Set_Regolazione`,`Nota_regolazione`,`moto_id`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Regolazioni value) {
        stmt.bindLong(1, value.getId());
        if (value.getNomeregolazione() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNomeregolazione());
        }
        if (value.getMin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMin());
        }
        if (value.getMax() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMax());
        }
        if (value.getSet() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSet());
        }
        if (value.getNotaregolazione() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNotaregolazione());
        }
        stmt.bindLong(7, value.moto_id);
      }
    };
    this.__deletionAdapterOfRegolazioni = new EntityDeletionOrUpdateAdapter<Regolazioni>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the object's other fields have no effect on which row is
        // removed.
        return "DELETE FROM `Regolazioni` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Regolazioni value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite compares table names without regard to case, so lowercase regolazioni names the
        // same table as `Regolazioni`.
        final String _query = "DELETE FROM regolazioni";
        return _query;
      }
    };
  }

  @Override
  public void insertNew(Regolazioni... regolazioni) {
    // Every passed object is inserted in one transaction. If any insert throws, endTransaction
    // runs without setTransactionSuccessful and the whole call is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegolazioni.insert(regolazioni);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRegolazione(Regolazioni... regolazioni) {
    __db.beginTransaction();
    try {
      // Goes through the REPLACE adapter. Objects with a known id overwrite their row, and objects
      // with id 0 are added as new rows.
      __replaceAdapterOfRegolazioni.insert(regolazioni);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Regolazioni regolazioni) {
    __db.beginTransaction();
    try {
      // If no row has this id, nothing is removed and no error is raised.
      __deletionAdapterOfRegolazioni.handle(regolazioni);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally, so it goes back
    // for reuse even when the delete throws.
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
  public List<Regolazioni> loadAllRegolazioniById(int id) {
    // Filters on moto_id, not on the row id, so the list holds every row linked to that value. It
    // is empty when nothing matches.
    final String _sql = "SELECT * FROM regolazioni WHERE moto_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cursor and the pooled query are freed in finally, whether mapping succeeds or throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, and getColumnIndexOrThrow
      // fails if a column is absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomeregolazione = _cursor.getColumnIndexOrThrow("Nome_Regolazione");
      final int _cursorIndexOfMin = _cursor.getColumnIndexOrThrow("Min_Regolazione");
      final int _cursorIndexOfMax = _cursor.getColumnIndexOrThrow("Max_Regolazione");
      final int _cursorIndexOfSet = _cursor.getColumnIndexOrThrow("Set_Regolazione");
      final int _cursorIndexOfNotaregolazione = _cursor.getColumnIndexOrThrow("Nota_regolazione");
      final int _cursorIndexOfMotoId = _cursor.getColumnIndexOrThrow("moto_id");
      // The list is presized to the cursor's row count. For example, three matching rows reserve
      // room for exactly three items.
      final List<Regolazioni> _result = new ArrayList<Regolazioni>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Regolazioni _item;
        _item = new Regolazioni();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNomeregolazione;
        _tmpNomeregolazione = _cursor.getString(_cursorIndexOfNomeregolazione);
        _item.setNomeregolazione(_tmpNomeregolazione);
        final String _tmpMin;
        _tmpMin = _cursor.getString(_cursorIndexOfMin);
        _item.setMin(_tmpMin);
        final String _tmpMax;
        _tmpMax = _cursor.getString(_cursorIndexOfMax);
        _item.setMax(_tmpMax);
        final String _tmpSet;
        _tmpSet = _cursor.getString(_cursorIndexOfSet);
        _item.setSet(_tmpSet);
        final String _tmpNotaregolazione;
        _tmpNotaregolazione = _cursor.getString(_cursorIndexOfNotaregolazione);
        _item.setNotaregolazione(_tmpNotaregolazione);
        final int _tmpMoto_id;
        _tmpMoto_id = _cursor.getInt(_cursorIndexOfMotoId);
        _item.moto_id = _tmpMoto_id;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Regolazioni> getAll() {
    // Uses the same row mapping as loadAllRegolazioniById, but with no WHERE clause and no bound
    // arguments, so it returns every row.
    final String _sql = "SELECT * FROM regolazioni";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomeregolazione = _cursor.getColumnIndexOrThrow("Nome_Regolazione");
      final int _cursorIndexOfMin = _cursor.getColumnIndexOrThrow("Min_Regolazione");
      final int _cursorIndexOfMax = _cursor.getColumnIndexOrThrow("Max_Regolazione");
      final int _cursorIndexOfSet = _cursor.getColumnIndexOrThrow("Set_Regolazione");
      final int _cursorIndexOfNotaregolazione = _cursor.getColumnIndexOrThrow("Nota_regolazione");
      final int _cursorIndexOfMotoId = _cursor.getColumnIndexOrThrow("moto_id");
      final List<Regolazioni> _result = new ArrayList<Regolazioni>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Regolazioni _item;
        _item = new Regolazioni();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNomeregolazione;
        _tmpNomeregolazione = _cursor.getString(_cursorIndexOfNomeregolazione);
        _item.setNomeregolazione(_tmpNomeregolazione);
        final String _tmpMin;
        _tmpMin = _cursor.getString(_cursorIndexOfMin);
        _item.setMin(_tmpMin);
        final String _tmpMax;
        _tmpMax = _cursor.getString(_cursorIndexOfMax);
        _item.setMax(_tmpMax);
        final String _tmpSet;
        _tmpSet = _cursor.getString(_cursorIndexOfSet);
        _item.setSet(_tmpSet);
        final String _tmpNotaregolazione;
        _tmpNotaregolazione = _cursor.getString(_cursorIndexOfNotaregolazione);
        _item.setNotaregolazione(_tmpNotaregolazione);
        final int _tmpMoto_id;
        _tmpMoto_id = _cursor.getInt(_cursorIndexOfMotoId);
        _item.moto_id = _tmpMoto_id;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
