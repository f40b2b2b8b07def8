/*
 * Abstract Room database exposing the single RegolazioniSetting DAO.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.RoomDatabase;

public abstract class RegolazioniSettingDatabase extends RoomDatabase {

    public abstract RegolazioniSettingDao regolazioniSettingDao();


}
