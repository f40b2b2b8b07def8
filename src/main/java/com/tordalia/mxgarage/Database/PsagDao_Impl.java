/*
 * Room's implementation of PsagDao, running against the RoomDatabase passed to the constructor.
 * Writes go through prebuilt statement adapters, each wrapped in a transaction: an
 * abort-on-conflict insert, a replace-on-conflict insert used by updatePsag, a delete keyed on id
 * and a shared DELETE-all statement. Reads run a pooled RoomSQLiteQuery and map each cursor row to
 * a new Psag through its setters. The cursor is closed and the query released whatever happens.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.Psag;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PsagDao_Impl implements PsagDao {
  private final RoomDatabase __db;

  /**
   * Adapter for insertNew. It uses INSERT OR ABORT, so a row whose id already exists makes the
   * whole call fail.
   */
  private final EntityInsertionAdapter<Psag> __insertionAdapterOfPsag;

  /**
   * Adapter for updatePsag. It has the same columns and binding, but uses INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter<Psag> __insertionAdapterOfPsag_1;

  private final EntityDeletionOrUpdateAdapter<Psag> __deletionAdapterOfPsag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PsagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPsag = new EntityInsertionAdapter<Psag>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key;
        // any other id is stored as given. Example: a new Psag() has id 0 and gets a fresh key,
        // while Psag(5, ...) is written with key 5.
        return "INSERT OR ABORT INTO `Psag`(`id`,`nome_parametro`,`side`,`type`,`min`,`max`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Psag value) {
        stmt.bindLong(1, value.getId());
        // Nullable strings need an explicit bindNull. min and max are primitives and always bind
        // as numbers.
        if (value.getNome_parametro() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNome_parametro());
        }
        if (value.getSide() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSide());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        stmt.bindLong(5, value.getMin());
        stmt.bindLong(6, value.getMax());
      }
    };
    this.__insertionAdapterOfPsag_1 = new EntityInsertionAdapter<Psag>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Psag`(`id`,`nome_parametro`,`side`,`type`,`min`,`max`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Psag value) {
        stmt.bindLong(1, value.getId());
        if (value.getNome_parametro() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNome_parametro());
        }
        if (value.getSide() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSide());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        stmt.bindLong(5, value.getMin());
        stmt.bindLong(6, value.getMax());
      }
    };
    this.__deletionAdapterOfPsag = new EntityDeletionOrUpdateAdapter<Psag>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Psag` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Psag value) {
        // Only the id is bound, so the other fields of the passed Psag play no part in choosing
        // the row. An id with no matching row deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM psag";
        return _query;
      }
    };
  }

  @Override
  public void insertNew(Psag... psag) {
    // The transaction makes the varargs insert all or nothing. If one row aborts, the exception
    // skips setTransactionSuccessful, and endTransaction rolls back the rows already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPsag.insert(psag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePsag(Psag... psag) {
    __db.beginTransaction();
    try {
      // REPLACE deletes any row with the same id and then inserts the new values, so unknown ids
      // are added rather than ignored.
      __insertionAdapterOfPsag_1.insert(psag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Psag psag) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPsag.handle(psag);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns to reuse even when the delete throws.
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
  public List<Psag> getAll() {
    final String _sql = "SELECT * FROM psag";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once per query. getColumnIndexOrThrow fails at once if the
      // table lacks a column.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomeParametro = _cursor.getColumnIndexOrThrow("nome_parametro");
      final int _cursorIndexOfSide = _cursor.getColumnIndexOrThrow("side");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfMin = _cursor.getColumnIndexOrThrow("min");
      final int _cursorIndexOfMax = _cursor.getColumnIndexOrThrow("max");
      // getCount only sizes the list; rows are read with moveToNext until the cursor is exhausted.
      // An empty table yields an empty list, never null.
      final List<Psag> _result = new ArrayList<Psag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Psag _item;
        _item = new Psag();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNome_parametro;
        // getString returns null for a NULL column, and the setter stores that null unchanged.
        _tmpNome_parametro = _cursor.getString(_cursorIndexOfNomeParametro);
        _item.setNome_parametro(_tmpNome_parametro);
        final String _tmpSide;
        _tmpSide = _cursor.getString(_cursorIndexOfSide);
        _item.setSide(_tmpSide);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMin;
        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        _item.setMin(_tmpMin);
        final int _tmpMax;
        _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        _item.setMax(_tmpMax);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Psag> getAllBySide(String side) {
    final String _sql = "SELECT * FROM psag WHERE side = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null side binds NULL, and side = NULL is never true in SQL, so a null argument returns an
    // empty list.
    if (side == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, side);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomeParametro = _cursor.getColumnIndexOrThrow("nome_parametro");
      final int _cursorIndexOfSide = _cursor.getColumnIndexOrThrow("side");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfMin = _cursor.getColumnIndexOrThrow("min");
      final int _cursorIndexOfMax = _cursor.getColumnIndexOrThrow("max");
      final List<Psag> _result = new ArrayList<Psag>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Psag _item;
        _item = new Psag();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpNome_parametro;
        _tmpNome_parametro = _cursor.getString(_cursorIndexOfNomeParametro);
        _item.setNome_parametro(_tmpNome_parametro);
        final String _tmpSide;
        _tmpSide = _cursor.getString(_cursorIndexOfSide);
        _item.setSide(_tmpSide);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpMin;
        _tmpMin = _cursor.getInt(_cursorIndexOfMin);
        _item.setMin(_tmpMin);
        final int _tmpMax;
        _tmpMax = _cursor.getInt(_cursorIndexOfMax);
        _item.setMax(_tmpMax);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
