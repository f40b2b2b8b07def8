/*
 * Room DAO for Regolazioni rows. It offers an insert that fails on a taken id, an
 * insert-or-replace used as an update, delete by entity, a table wipe and two list reads.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tordalia.mxgarage.Regolazioni;

import java.util.List;

@Dao
public interface RegolazioniDao {

    @Insert
    void insertNew(Regolazioni... regolazioni);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateRegolazione(Regolazioni... regolazioni);

    @Delete
    void delete(Regolazioni regolazioni);

    @Query("DELETE FROM regolazioni")
    void deleteAll();

    /**
     * Matches moto_id, not the row key, so it returns every row linked to that id.
     */
    @Query("SELECT * FROM regolazioni WHERE moto_id = :id")
    List<Regolazioni> loadAllRegolazioniById(int id);

    @Query("SELECT * FROM regolazioni")
    List<Regolazioni> getAll();
}
