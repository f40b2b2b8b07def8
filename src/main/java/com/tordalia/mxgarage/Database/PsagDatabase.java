/*
 * Room database declaration holding only the Psag table, at schema version 2, without exporting a
 * schema file.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tordalia.mxgarage.Psag;

@Database(entities = {Psag.class}, version = 2, exportSchema = false)
public abstract class PsagDatabase extends RoomDatabase {
    public abstract PsagDao psagDao();
}
