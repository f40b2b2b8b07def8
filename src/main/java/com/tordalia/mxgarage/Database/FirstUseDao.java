/*
 * Declares access to FirstUse rows: a replacing insert keyed by id and a lookup of the stato flag
 * for one id.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tordalia.mxgarage.FirstUse;

@Dao
public interface FirstUseDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FirstUse firstUse);

    @Query("SELECT stato FROM firstuse WHERE id = :id")
    boolean getStato(int id);
}
