/*
 * Serializable holder for one moto's name, oremoto and ore_km text and int id, so it can travel in
 * Intent extras or through Java serialization.
 */
package com.tordalia.mxgarage;

import java.io.Serializable;

public class Moto implements Serializable {
    public String nomemoto;
    public String oremoto;
    public int id_moto;
    public String ore_km;

    /**
     * Stores the values as given, with no checks; oremoto and ore_km stay text, so any numeric use
     * needs parsing by the caller.
     */
    public Moto(String nomemoto, String oremoto, int id_moto, String ore_km) {
        this.nomemoto = nomemoto;
        this.oremoto = oremoto;
        this.id_moto = id_moto;
        this.ore_km = ore_km;
    }

    /**
     * Leaves every field null or 0, for code that builds an instance and then fills it through
     * setters or the public fields.
     */
    public Moto() {
    }

    public int getId_moto() {
        return id_moto;
    }

    public void setId_moto(int id_moto) {
        this.id_moto = id_moto;
    }

    public String getNomemoto() {
        return nomemoto;
    }

    public void setNomemoto(String nomemoto) {
        this.nomemoto = nomemoto;
    }

    public String getOremoto() {
        return oremoto;
    }

    public void setOremoto(String oremoto) {
        this.oremoto = oremoto;
    }

    public String getOre_km() {
        return ore_km;
    }

    public void setOre_km(String ore_km) {
        this.ore_km = ore_km;
    }

}
