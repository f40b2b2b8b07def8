/*
 * Declares a Room database whose only entity is MotoSetting, at schema version 2, with
 * motoSettingDao as its DAO.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tordalia.mxgarage.MotoSetting;

@Database(entities = {MotoSetting.class}, version = 2, exportSchema = false)
public abstract class MotoSettingDatabase extends RoomDatabase {
    public abstract MotoSettingDao motoSettingDao();
}
