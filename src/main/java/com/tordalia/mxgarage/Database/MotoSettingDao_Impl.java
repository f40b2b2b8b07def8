/*
 * Implements MotoSettingDao on the given Room database, keeping one reusable adapter or shared
 * statement per write operation. Each write runs inside its own transaction, ended in a finally
 * block, so a failure rolls back every row of that call. Both insert adapters bind the five
 * columns in the same order, and getAll copies each row into a new MotoSetting by column name.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.MotoSetting;

import java.util.ArrayList;
import java.util.List;

public final class MotoSettingDao_Impl implements MotoSettingDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so an id_motosetting already in the table raises a constraint error
   * instead of replacing the row.
   */
  private final EntityInsertionAdapter<MotoSetting> __insertionAdapterOfMotoSetting;

  /**
   * Same binding as the plain insert adapter but with INSERT OR REPLACE; updateMotoSetting relies
   * on it, so a matching id overwrites the existing row.
   */
  private final EntityInsertionAdapter<MotoSetting> __insertionAdapterOfMotoSetting_1;

  private final EntityDeletionOrUpdateAdapter<MotoSetting> __deletionAdapterOfMotoSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MotoSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMotoSetting = new EntityInsertionAdapter<MotoSetting>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an id_motosetting of 0 to NULL so SQLite generates the id: id 0 gets a new
        // id, while id 12 is stored as 12.
        return "INSERT OR ABORT INTO `MotoSetting`(`id_motosetting`,`nome_motosetting`,`luogo_motosetting`,`data_motosetting`,`nota_motosetting`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MotoSetting value) {
        // Positions 1 to 5 match the column order in createQuery, and a null string is bound with
        // bindNull so the column stores SQL NULL.
        stmt.bindLong(1, value.id_motosetting);
        if (value.nome_motosetting == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nome_motosetting);
        }
        if (value.luogo_motosetting == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.luogo_motosetting);
        }
        if (value.data_motosetting == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.data_motosetting);
        }
        if (value.nota_motosetting == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.nota_motosetting);
        }
      }
    };
    this.__insertionAdapterOfMotoSetting_1 = new EntityInsertionAdapter<MotoSetting>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `MotoSetting`(`id_motosetting`,`nome_motosetting`,`luogo_motosetting`,`data_motosetting`,`nota_motosetting`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MotoSetting value) {
        stmt.bindLong(1, value.id_motosetting);
        if (value.nome_motosetting == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nome_motosetting);
        }
        if (value.luogo_motosetting == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.luogo_motosetting);
        }
        if (value.data_motosetting == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.data_motosetting);
        }
        if (value.nota_motosetting == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.nota_motosetting);
        }
      }
    };
    this.__deletionAdapterOfMotoSetting = new EntityDeletionOrUpdateAdapter<MotoSetting>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields are ignored, and an unknown id
        // removes nothing.
        return "DELETE FROM `MotoSetting` WHERE `id_motosetting` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MotoSetting value) {
        stmt.bindLong(1, value.id_motosetting);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM MotoSetting";
        return _query;
      }
    };
  }

  /**
   * Every setting passed in one call is inserted in a single transaction, so one aborted insert
   * discards them all.
   */
  @Override
  public void insertNew(final MotoSetting... motosetting) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMotoSetting.insert(motosetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * No UPDATE statement runs here: a row with the same id is deleted and written again, and id 0
   * adds a new row.
   */
  @Override
  public void updateMotoSetting(final MotoSetting... motosetting) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMotoSetting_1.insert(motosetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MotoSetting motosetting) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMotoSetting.handle(motosetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is released only after the transaction ends, inside the finally block, so it
    // is returned for reuse even when the delete fails.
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
  public List<MotoSetting> getAll() {
    // There is no ORDER BY, so the result keeps SQLite's row order, and an empty table yields an
    // empty list.
    final String _sql = "SELECT * FROM motosetting";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up once before the loop, and getColumnIndexOrThrow fails at once
      // if a column is missing.
      final int _cursorIndexOfIdMotosetting = _cursor.getColumnIndexOrThrow("id_motosetting");
      final int _cursorIndexOfNomeMotosetting = _cursor.getColumnIndexOrThrow("nome_motosetting");
      final int _cursorIndexOfLuogoMotosetting = _cursor.getColumnIndexOrThrow("luogo_motosetting");
      final int _cursorIndexOfDataMotosetting = _cursor.getColumnIndexOrThrow("data_motosetting");
      final int _cursorIndexOfNotaMotosetting = _cursor.getColumnIndexOrThrow("nota_motosetting");
      final List<MotoSetting> _result = new ArrayList<MotoSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MotoSetting _item;
        _item = new MotoSetting();
        _item.id_motosetting = _cursor.getInt(_cursorIndexOfIdMotosetting);
        _item.nome_motosetting = _cursor.getString(_cursorIndexOfNomeMotosetting);
        _item.luogo_motosetting = _cursor.getString(_cursorIndexOfLuogoMotosetting);
        _item.data_motosetting = _cursor.getString(_cursorIndexOfDataMotosetting);
        _item.nota_motosetting = _cursor.getString(_cursorIndexOfNotaMotosetting);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
