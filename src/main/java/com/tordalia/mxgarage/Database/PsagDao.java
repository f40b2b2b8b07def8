/*
 * Room DAO for the Psag table, implemented as PsagDao_Impl. updatePsag is an insert with REPLACE,
 * so it also adds rows whose id is new; getAllBySide filters on the side column.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tordalia.mxgarage.Psag;

import java.util.List;

@Dao
public interface PsagDao {

    @Insert
    void insertNew(Psag... psag);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updatePsag(Psag... psag);

    @Delete
    void delete(Psag psag);

    @Query("DELETE FROM psag")
    void deleteAll();

    @Query("SELECT * FROM psag")
    List<Psag> getAll();

    @Query("SELECT * FROM psag WHERE side = :side")
    List<Psag> getAllBySide(String side);
}
