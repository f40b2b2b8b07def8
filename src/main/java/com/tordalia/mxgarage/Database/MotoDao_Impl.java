/*
 * Implements MotoDao on the Room database passed to the constructor. It keeps one reusable adapter
 * or shared statement per write operation and builds each read query per call. Every write opens a
 * transaction, runs its statement, marks success and ends the transaction in a finally block, so
 * an exception rolls back all rows of that call. Both insert adapters bind the same four columns
 * in the same order, and the reads copy each cursor row into a new Moto by column name.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.Moto;

import java.util.ArrayList;
import java.util.List;

public final class MotoDao_Impl implements MotoDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so an id_moto that is already in the table raises a constraint error
   * instead of overwriting the row.
   */
  private final EntityInsertionAdapter<Moto> __insertionAdapterOfMoto;

  /**
   * Binds columns exactly like the plain insert adapter but uses INSERT OR REPLACE; updateMoto
   * relies on it, so a matching id overwrites the existing row.
   */
  private final EntityInsertionAdapter<Moto> __insertionAdapterOfMoto_1;

  private final EntityDeletionOrUpdateAdapter<Moto> __deletionAdapterOfMoto;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMoto = new EntityInsertionAdapter<Moto>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id_moto of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id:
        // id_moto 0 gets a fresh id, while id_moto 7 is stored as 7.
        return "INSERT OR ABORT INTO `Moto`(`id_moto`,`nome_moto`,`ore_moto`,`ore_km`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Moto value) {
        // Positions 1 to 4 follow the column list in createQuery, and a null text field goes
        // through bindNull so the column stores SQL NULL.
        stmt.bindLong(1, value.id_moto);
        if (value.nomemoto == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nomemoto);
        }
        if (value.oremoto == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.oremoto);
        }
        if (value.ore_km == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ore_km);
        }
      }
    };
    this.__insertionAdapterOfMoto_1 = new EntityInsertionAdapter<Moto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Moto`(`id_moto`,`nome_moto`,`ore_moto`,`ore_km`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Moto value) {
        stmt.bindLong(1, value.id_moto);
        if (value.nomemoto == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nomemoto);
        }
        if (value.oremoto == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.oremoto);
        }
        if (value.ore_km == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.ore_km);
        }
      }
    };
    this.__deletionAdapterOfMoto = new EntityDeletionOrUpdateAdapter<Moto>(__db) {
      @Override
      public String createQuery() {
        // Matches only on the primary key, so the other fields of the passed Moto play no part,
        // and an id with no row deletes nothing.
        return "DELETE FROM `Moto` WHERE `id_moto` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Moto value) {
        stmt.bindLong(1, value.id_moto);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Moto";
        return _query;
      }
    };
  }

  /**
   * All given motos are inserted in one transaction, so if any insert aborts, none of them are
   * kept.
   */
  @Override
  public void insertNew(final Moto... moto) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMoto.insert(moto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs INSERT OR REPLACE rather than an UPDATE, so an existing row is deleted and written again
   * with the same id, and a Moto with id 0 is added as a new row.
   */
  @Override
  public void updateMoto(final Moto... moto) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMoto_1.insert(moto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Moto moto) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMoto.handle(moto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released after it ends, in the
    // finally block, so it is returned for reuse even when the delete throws.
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
  public List<Moto> getAll() {
    // No ORDER BY is used, so the list keeps the order SQLite returns, and an empty table gives an
    // empty list rather than null.
    final String _sql = "SELECT * FROM moto";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdMoto = _cursor.getColumnIndexOrThrow("id_moto");
      final int _cursorIndexOfNomemoto = _cursor.getColumnIndexOrThrow("nome_moto");
      final int _cursorIndexOfOremoto = _cursor.getColumnIndexOrThrow("ore_moto");
      final int _cursorIndexOfOreKm = _cursor.getColumnIndexOrThrow("ore_km");
      final List<Moto> _result = new ArrayList<Moto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Moto _item;
        _item = new Moto();
        _item.id_moto = _cursor.getInt(_cursorIndexOfIdMoto);
        _item.nomemoto = _cursor.getString(_cursorIndexOfNomemoto);
        _item.oremoto = _cursor.getString(_cursorIndexOfOremoto);
        _item.ore_km = _cursor.getString(_cursorIndexOfOreKm);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null when no row has the given id, so callers must check the result before reading its
   * fields.
   */
  @Override
  public Moto getOre(final int id) {
    final String _sql = "SELECT * FROM moto WHERE id_moto = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIdMoto = _cursor.getColumnIndexOrThrow("id_moto");
      final int _cursorIndexOfNomemoto = _cursor.getColumnIndexOrThrow("nome_moto");
      final int _cursorIndexOfOremoto = _cursor.getColumnIndexOrThrow("ore_moto");
      final int _cursorIndexOfOreKm = _cursor.getColumnIndexOrThrow("ore_km");
      final Moto _result;
      // moveToFirst is false on an empty result, and because id_moto is the primary key at most
      // one row can match.
      if(_cursor.moveToFirst()) {
        _result = new Moto();
        _result.id_moto = _cursor.getInt(_cursorIndexOfIdMoto);
        _result.nomemoto = _cursor.getString(_cursorIndexOfNomemoto);
        _result.oremoto = _cursor.getString(_cursorIndexOfOremoto);
        _result.ore_km = _cursor.getString(_cursorIndexOfOreKm);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
