package com.tordalia.mxgarage.Database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.tordalia.mxgarage.MotoSetting;

import java.util.List;

/*Data Access Object (DAO)
Classes that are annotated with the @Dao annotation are DAOs. DAOs remove the need to directly
use SQL Query Language when working with the database.
In the DAO, declare methods for each database operation, with annotations rather than method bodies.
 */
@Dao
public interface MotoSettingDao {
    @Insert
    void insertNew(MotoSetting... motosetting);
    @Update
    void updateMotoSetting(MotoSetting... motosetting);
    @Delete
    void delete(MotoSetting motosetting);
    @Query("DELETE FROM MotoSetting")
    void deleteAll();
    @Query("SELECT * FROM motosetting")
    List<MotoSetting> getAll();
}
