/*
 * Implements ComponenteDao over a RoomDatabase by building one prepared-statement adapter per
 * write operation in the constructor and reusing it on every call. Inserts, replacing inserts and
 * deletes each run between beginTransaction, setTransactionSuccessful and endTransaction, so a
 * varargs batch commits together or rolls back on an exception. Reads acquire a RoomSQLiteQuery,
 * map every cursor row column by column into a new Componente, and close the cursor and release
 * the query in finally blocks.
 */
package com.tordalia.mxgarage.Database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tordalia.mxgarage.Componente;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ComponenteDao_Impl implements ComponenteDao {
  private final RoomDatabase __db;

  /**
   * Backs insertNew with INSERT OR ABORT, so a duplicate id aborts the statement and, through the
   * surrounding transaction, the whole batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfComponente;

  /**
   * Backs updateComponente; it binds exactly like the adapter above but uses INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter __insertionAdapterOfComponente_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfComponente;

  /**
   * Shared statement reused across deleteAll calls; every acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ComponenteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComponente = new EntityInsertionAdapter<Componente>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the AUTOINCREMENT key assigns a fresh one;
        // for example a new Componente with id 0 gets the next free key, while id 7 is written as
        // 7.
        return "INSERT OR ABORT INTO `Componente`(`id`,`Nome_componente`,`Ore_limite`,`Ore_registrate`,`Note_componente`,`moto_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Componente value) {
        // Placeholders are 1-based and follow the column order of the INSERT; each String field is
        // checked so that a Java null is stored as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.nomecomponente == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nomecomponente);
        }
        if (value.orelimite == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orelimite);
        }
        if (value.oreregistrate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.oreregistrate);
        }
        if (value.notecomponente == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notecomponente);
        }
        // moto_id is bound directly with no null check, matching the NOT NULL moto_id column.
        stmt.bindLong(6, value.moto_id);
      }
    };
    this.__insertionAdapterOfComponente_1 = new EntityInsertionAdapter<Componente>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Componente`(`id`,`Nome_componente`,`Ore_limite`,`Ore_registrate`,`Note_componente`,`moto_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Componente value) {
        stmt.bindLong(1, value.id);
        if (value.nomecomponente == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.nomecomponente);
        }
        if (value.orelimite == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.orelimite);
        }
        if (value.oreregistrate == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.oreregistrate);
        }
        if (value.notecomponente == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.notecomponente);
        }
        stmt.bindLong(6, value.moto_id);
      }
    };
    this.__deletionAdapterOfComponente = new EntityDeletionOrUpdateAdapter<Componente>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only; every other field of the passed Componente is ignored.
        return "DELETE FROM `Componente` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Componente value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM componente";
        return _query;
      }
    };
  }

  @Override
  public void insertNew(Componente... newcomp) {
    // The transaction makes a multi-element call all-or-nothing: if any row fails, endTransaction
    // runs without setTransactionSuccessful and the rows already inserted are rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfComponente.insert(newcomp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateComponente(Componente... newcomp) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertNew; a row with an existing id replaces the stored one.
      __insertionAdapterOfComponente_1.insert(newcomp);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Componente componente) {
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE; an id that matches no row deletes nothing and
      // raises no error.
      __deletionAdapterOfComponente.handle(componente);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete throws.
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
  public List<Componente> loadAllComponenteById(int id) {
    final String _sql = "SELECT * FROM componente WHERE moto_id = ?";
    // Pooled query sized for one bound argument; it is released in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Unlike getAll, this read runs inside a transaction that is marked successful just before the
    // list is returned.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column indexes are resolved once by name before the loop; getColumnIndexOrThrow throws
        // if the result set lacks one of these columns.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfNomecomponente = _cursor.getColumnIndexOrThrow("Nome_componente");
        final int _cursorIndexOfOrelimite = _cursor.getColumnIndexOrThrow("Ore_limite");
        final int _cursorIndexOfOreregistrate = _cursor.getColumnIndexOrThrow("Ore_registrate");
        final int _cursorIndexOfNotecomponente = _cursor.getColumnIndexOrThrow("Note_componente");
        final int _cursorIndexOfMotoId = _cursor.getColumnIndexOrThrow("moto_id");
        // Capacity is preset to the row count; a moto_id with no components yields an empty list,
        // not null.
        final List<Componente> _result = new ArrayList<Componente>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Componente _item;
          _item = new Componente();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.id = _tmpId;
          final String _tmpNomecomponente;
          // getString returns null for an SQL NULL, so a component stored without a name comes
          // back with a null nomecomponente.
          _tmpNomecomponente = _cursor.getString(_cursorIndexOfNomecomponente);
          _item.nomecomponente = _tmpNomecomponente;
          final String _tmpOrelimite;
          _tmpOrelimite = _cursor.getString(_cursorIndexOfOrelimite);
          _item.orelimite = _tmpOrelimite;
          final String _tmpOreregistrate;
          _tmpOreregistrate = _cursor.getString(_cursorIndexOfOreregistrate);
          _item.oreregistrate = _tmpOreregistrate;
          final String _tmpNotecomponente;
          _tmpNotecomponente = _cursor.getString(_cursorIndexOfNotecomponente);
          _item.notecomponente = _tmpNotecomponente;
          final int _tmpMotoId;
          _tmpMotoId = _cursor.getInt(_cursorIndexOfMotoId);
          _item.moto_id = _tmpMotoId;
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs after the cursor is closed, ending the transaction whether or not the mapping
      // succeeded.
      __db.endTransaction();
    }
  }

  @Override
  public List<Componente> getAll() {
    final String _sql = "SELECT * FROM componente";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No transaction here; the query runs directly and rows map exactly as in
    // loadAllComponenteById.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNomecomponente = _cursor.getColumnIndexOrThrow("Nome_componente");
      final int _cursorIndexOfOrelimite = _cursor.getColumnIndexOrThrow("Ore_limite");
      final int _cursorIndexOfOreregistrate = _cursor.getColumnIndexOrThrow("Ore_registrate");
      final int _cursorIndexOfNotecomponente = _cursor.getColumnIndexOrThrow("Note_componente");
      final int _cursorIndexOfMotoId = _cursor.getColumnIndexOrThrow("moto_id");
      final List<Componente> _result = new ArrayList<Componente>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Componente _item;
        _item = new Componente();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpNomecomponente;
        _tmpNomecomponente = _cursor.getString(_cursorIndexOfNomecomponente);
        _item.nomecomponente = _tmpNomecomponente;
        final String _tmpOrelimite;
        _tmpOrelimite = _cursor.getString(_cursorIndexOfOrelimite);
        _item.orelimite = _tmpOrelimite;
        final String _tmpOreregistrate;
        _tmpOreregistrate = _cursor.getString(_cursorIndexOfOreregistrate);
        _item.oreregistrate = _tmpOreregistrate;
        final String _tmpNotecomponente;
        _tmpNotecomponente = _cursor.getString(_cursorIndexOfNotecomponente);
        _item.notecomponente = _tmpNotecomponente;
        final int _tmpMotoId;
        _tmpMotoId = _cursor.getInt(_cursorIndexOfMotoId);
        _item.moto_id = _tmpMotoId;
        _result.add(_item);
      }
      // An empty table produces an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
