/*
 * Declares access to Moto rows: plain and replacing inserts, a full read, a query on ore_moto by
 * id_moto, and single or bulk deletion.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tordalia.mxgarage.Moto;

import java.util.List;

@Dao
public interface MotoDao {

    @Insert
    void insertNew(Moto... moto);

    /**
     * REPLACE means an insert whose id_moto already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateMoto(Moto... moto);

    @Query("SELECT * FROM moto")
    List<Moto> getAll();

    @Query("SELECT ore_moto FROM moto WHERE id_moto  = :id")
    Moto getOre(int id);

    @Query("DELETE FROM moto")
    void deleteAll();

    @Delete
    void delete(Moto moto);
}
