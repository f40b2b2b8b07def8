/*
 * Declares the data access contract for component rows: plain and replacing inserts, full and
 * per-moto_id reads, and single or bulk deletion, with each statement's SQL carried in its
 * annotation.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tordalia.mxgarage.Componente;

import java.util.List;

@Dao
public interface ComponenteDao {

    @Insert
    void insertNew(Componente... newcomp);

    /**
     * REPLACE on conflict means a Componente whose id already exists overwrites the stored row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateComponente(Componente... newcomp);

        @Query("SELECT * FROM componente")
        List<Componente> getAll();

    @Query("SELECT * FROM componente WHERE moto_id = :id")
    List<Componente> loadAllComponenteById(int id);

    @Query("DELETE FROM componente")
    void deleteAll();

        @Delete
        void delete(Componente componente);
    }
