/*
 * Serializable value holder for one moto setting: an int id plus nome, luogo, data and nota text,
 * each reachable both as a public field and through a plain getter and setter, with no validation.
 */
package com.tordalia.mxgarage;

import java.io.Serializable;

public class MotoSetting implements Serializable
{
    public int id_motosetting;
    public String nome_motosetting;
    public String luogo_motosetting;
    /**
     * Kept as plain text; no date format is parsed or checked here.
     */
    public String data_motosetting;
    public String nota_motosetting;

    /**
     * The id is the last argument although it is declared first among the fields, so positional
     * callers must pass the four texts before it.
     */
    public MotoSetting(String nome_motosetting, String luogo_motosetting, String data_motosetting, String nota_motosetting, int id_motosetting) {
        this.id_motosetting = id_motosetting;
        this.nome_motosetting = nome_motosetting;
        this.luogo_motosetting = luogo_motosetting;
        this.data_motosetting = data_motosetting;
        this.nota_motosetting = nota_motosetting;
    }

    /**
     * Leaves the four texts null and the id 0 until they are set.
     */
    public MotoSetting() {
    }

    public int getId_motosetting() {
        return id_motosetting;
    }

    public void setId_motosetting(int id_motosetting) {
        this.id_motosetting = id_motosetting;
    }

    public String getNome_motosetting() {
        return nome_motosetting;
    }

    public void setNome_motosetting(String nome_motosetting) {
        this.nome_motosetting = nome_motosetting;
    }

    public String getLuogo_motosetting() {
        return luogo_motosetting;
    }

    public void setLuogo_motosetting(String luogo_motosetting) {
        this.luogo_motosetting = luogo_motosetting;
    }

    public String getData_motosetting() {
        return data_motosetting;
    }

    public void setData_motosetting(String data_motosetting) {
        this.data_motosetting = data_motosetting;
    }

    public String getNota_motosetting() {
        return nota_motosetting;
    }

    public void setNota_motosetting(String nota_motosetting) {
        this.nota_motosetting = nota_motosetting;
    }
}
