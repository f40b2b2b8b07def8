/*
 * Implements FirstUseDao by writing the boolean stato as 1 or 0 through a reused INSERT OR REPLACE
 * adapter inside a transaction, and reading it back from the first result column with nonzero
 * meaning true.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.FirstUse;

@SuppressWarnings("unchecked")
public final class FirstUseDao_Impl implements FirstUseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFirstUse;

  public FirstUseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirstUse = new EntityInsertionAdapter<FirstUse>(__db) {
      @Override
      public String createQuery() {
        // No nullif on id, so id 0 is stored as 0 and an existing id is overwritten.
        return "INSERT OR REPLACE INTO `FirstUse`(`id`,`stato`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirstUse value) {
        stmt.bindLong(1, value.id);
        final int _tmp;
        // SQLite has no boolean type; true is stored as 1 and false as 0.
        _tmp = value.stato ? 1 : 0;
        stmt.bindLong(2, _tmp);
      }
    };
  }

  @Override
  public void insert(FirstUse firstUse) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirstUse.insert(firstUse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean getStato(int id) {
    final String _sql = "SELECT stato FROM firstuse WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only the first row is read; with id as primary key at most one matches. A missing row
      // returns false, the same as a stored false.
      if(_cursor.moveToFirst()) {
        final boolean _result;
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
        return _result;
      } else {
        return false;
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
