/*
 * Room entity holding one boolean flag per row; the caller sets the id, which is not generated.
 */
package com.tordalia.mxgarage;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FirstUse {

    @PrimaryKey
    public int id;
    public boolean stato;

    public FirstUse(boolean stato, int id) {
        this.stato = stato;
        this.id = id;
    }

    public FirstUse() {
    }
}
