/*
 * Declares the Room queries for the regolazioni_setting table: reading all rows or those with a
 * given moto_id, inserting with ABORT or REPLACE on key conflict, deleting one object by its key,
 * and deleting every row.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.tordalia.mxgarage.RegolazioniSetting;

import java.util.List;

public interface RegolazioniSettingDao {
    @Query("SELECT*FROM regolazioni_setting")
    List<RegolazioniSetting> getAll();

    /**
     * Like the Regolazioni query, this filters on moto_id, not on the row key.
     */
    @Query("SELECT * FROM regolazioni_setting WHERE moto_id = :id")
    List<RegolazioniSetting> loadAllRegolazioniSettingById(int id);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertNew(RegolazioniSetting... regolazioniSetting);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateRegolazioneSetting(RegolazioniSetting... regolazioniSetting);

    @Delete
    void delete(RegolazioniSetting regolazioniSetting);

    @Query("DELETE FROM regolazioni_setting")
    void deleteAll();


}
