/*
 * Room entity for rows of regolazioni_table. Each row holds one adjustment's name, min, max,
 * chosen value and note, all as strings, and is tied to a moto by moto_id. The no-arg constructor
 * and the getters and setters let Room and Firebase's getValue build it, and Settings uses moto_id
 * as the parent key when it uploads these rows and reads them back.
 */
package com.tordalia.mxgarage;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

//CLASSE DEI DATI PER LE REGOLAZIONI
@Entity(tableName = "regolazioni_table")
public class Regolazioni implements Serializable {

    /**
     * The annotation applies to id; with autoGenerate, Room assigns a new id when a row with id 0
     * is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    //VARIABILI
    private int id;
    private String nomeregolazione;
    private String min;
    private String max;
    private String set;
    private String notaregolazione;
    public int moto_id;

    /**
     * Sets every field including id, so a copy built with this constructor keeps the source row's
     * key.
     */
    public Regolazioni(int id, String nomeregolazione, String min, String max, String set, String notaregolazione, int moto_id) {
        this.nomeregolazione = nomeregolazione;
        this.min = min;
        this.max = max;
        this.set = set;
        this.notaregolazione = notaregolazione;
        this.moto_id = moto_id;
        this.id = id;
    }

    public Regolazioni() {

    }

    //GETTER & SETTER
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomeregolazione() {
        return nomeregolazione;
    }

    public void setNomeregolazione(String nomeregolazione) {
        this.nomeregolazione = nomeregolazione;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getNotaregolazione() {
        return notaregolazione;
    }

    public void setNotaregolazione(String notaregolazione) {
        this.notaregolazione = notaregolazione;
    }

    public int getMoto_id() {
        return moto_id;
    }

    public void setMoto_id(int moto_id) {
        this.moto_id = moto_id;
    }
}
