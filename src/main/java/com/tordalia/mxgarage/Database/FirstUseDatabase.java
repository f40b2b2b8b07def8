/*
 * Declares the Room database at schema version 2 holding only the FirstUse table, reached through
 * firstUseDao.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {com.tordalia.mxgarage.FirstUse.class}, version = 2, exportSchema = true)
public abstract class FirstUseDatabase extends RoomDatabase {
    public abstract FirstUseDao firstUseDao();
}
