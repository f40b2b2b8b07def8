/*
 * Room entity for rows of regolazioni_setting_table, shaped like Regolazioni but linked to a moto
 * setting through motosetting_id rather than to a moto. Min, max, chosen value and note are kept
 * as strings. Settings uploads each row to Firebase under its motosetting_id and then its id, and
 * on download rebuilds it through the no-arg constructor and the setters.
 */
package com.tordalia.mxgarage;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

//CLASSE DEI DATI PER I SETTING
@Entity(tableName = "regolazioni_setting_table")
public class RegolazioniSetting implements Serializable {

    //1 KEY DATA FOR THE ID
    @PrimaryKey(autoGenerate = true)

    //VARIABILI
    private int id;
    private String nomeregolazione_setting;
    private String min_setting;
    private String max_setting;
    private String set_setting;
    private String notaregolazione_setting;
    /**
     * Public and also exposed through a getter and setter; Settings reads it with
     * getMotosetting_id to choose the Firebase parent node of the row.
     */
    public int motosetting_id;

    /**
     * Copies id as well, so the copies Settings builds with this constructor keep the key of the
     * row they came from.
     */
    public RegolazioniSetting(int id, String nomeregolazione_setting, String min_setting, String max_setting, String set_setting, String notaregolazione_setting, int motosetting_id) {
        this.nomeregolazione_setting = nomeregolazione_setting;
        this.min_setting = min_setting;
        this.max_setting = max_setting;
        this.set_setting = set_setting;
        this.notaregolazione_setting = notaregolazione_setting;
        this.motosetting_id = motosetting_id;
        this.id = id;
    }

    /**
     * Needed by getValue(RegolazioniSetting.class) in Settings, which creates the object first and
     * then fills it through the setters.
     */
    public RegolazioniSetting() {
    }

    //GETTER & SETTER
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomeregolazione_setting() {
        return nomeregolazione_setting;
    }

    public void setNomeregolazione_setting(String nomeregolazione_setting) {
        this.nomeregolazione_setting = nomeregolazione_setting;
    }

    public String getMin_setting() {
        return min_setting;
    }

    public void setMin_setting(String min_setting) {
        this.min_setting = min_setting;
    }

    public String getMax_setting() {
        return max_setting;
    }

    public void setMax_setting(String max_setting) {
        this.max_setting = max_setting;
    }

    public String getSet_setting() {
        return set_setting;
    }

    public void setSet_setting(String set_setting) {
        this.set_setting = set_setting;
    }

    public String getNotaregolazione_setting() {
        return notaregolazione_setting;
    }

    public void setNotaregolazione_setting(String notaregolazione_setting) {
        this.notaregolazione_setting = notaregolazione_setting;
    }

    public int getMotosetting_id() {
        return motosetting_id;
    }

    public void setMotosetting_id(int motosetting_id) {
        this.motosetting_id = motosetting_id;
    }
}
