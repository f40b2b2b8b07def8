/*
 * Room entity for one SAG parameter row. It is also Serializable, so an instance can travel in an
 * Intent extra or a Bundle.
 */
package com.tordalia.mxgarage;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

//CLASSE DEI DATI PER I PARAMETRI SAG
@Entity
public class Psag implements Serializable {

    /**
     * With autoGenerate, an id of 0 means unassigned. Inserts hand 0 to SQLite as NULL, so SQLite
     * picks the next key.
     */
    @PrimaryKey(autoGenerate = true)
    //VARIABILI
    private int id;
    private String nome_parametro;
    private String side;
    private String type;
    /**
     * min and max are primitives, so their columns are NOT NULL and an unset value is stored as 0.
     */
    private int min;
    private int max;

    public Psag(int id, String nome_parametro, String side, String type, int min, int max) {
        this.id = id;
        this.nome_parametro = nome_parametro;
        this.side = side;
        this.type = type;
        this.min = min;
        this.max = max;
    }

    /**
     * Needed by PsagDao_Impl, which builds each row with new Psag() and fills it through the
     * setters.
     */
    public Psag() {
    }

    //GETTER & SETTER
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome_parametro() {
        return nome_parametro;
    }

    public void setNome_parametro(String nome_parametro) {
        this.nome_parametro = nome_parametro;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
