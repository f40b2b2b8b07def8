/*
 * Declares the Room database at schema version 2 holding the Moto and Componente tables, with
 * ComponenteDao as its only accessor.
 */
package com.tordalia.mxgarage.Database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.tordalia.mxgarage.Componente;
import com.tordalia.mxgarage.Moto;

@Database(entities = {Moto.class, Componente.class}, version = 2, exportSchema = true)
public abstract class ComponenteDatabase extends RoomDatabase {
    public abstract ComponenteDao componenteDao();
}
