/*
 * Declares a Room database whose only entity is Moto, at schema version 2.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tordalia.mxgarage.Moto;

@Database(entities = {Moto.class}, version = 2, exportSchema = false)
public abstract class MotoDatabase extends RoomDatabase {
    public abstract MotoDao motoDao();
}
