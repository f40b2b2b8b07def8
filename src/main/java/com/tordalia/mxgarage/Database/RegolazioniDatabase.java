/*
 * Room database class that exposes a RegolazioniDao.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.RoomDatabase;

public abstract class RegolazioniDatabase extends RoomDatabase {
    public abstract RegolazioniDao regolazioniDao();
}
