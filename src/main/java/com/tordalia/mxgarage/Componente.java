/*
 * Serializable data holder for one component record: an id, a name, limit hours, recorded hours,
 * notes and the id of the owning moto, each with a public field and a matching getter and setter.
 */
package com.tordalia.mxgarage;

import java.io.Serializable;

public class Componente implements Serializable {
    public int id;
    public String nomecomponente;
    /**
     * Both hour values are kept as text, and nothing in this class parses or compares them.
     */
    public String orelimite;
    public String oreregistrate;
    public String notecomponente;
    /**
     * Links the component to a moto by its id only; no moto object is held.
     */
    public int moto_id;

    public Componente(int id, String nomecomponente, String orelimite, String oreregistrate, String notecomponente, int moto_id){
        this.nomecomponente = nomecomponente;
        this.orelimite = orelimite;
        this.oreregistrate =oreregistrate;
        this.notecomponente = notecomponente;
        this.moto_id = moto_id;
        this.id = id;
    }

    /**
     * The empty constructor leaves the ints at 0 and the strings null until the setters fill them.
     */
    public Componente(){
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNomecomponente() {
        return nomecomponente;
    }

    public void setNomecomponente(String nomecomponente) {
        this.nomecomponente = nomecomponente;
    }


    public String getOrelimite() {
        return orelimite;
    }

    public void setOrelimite(String orelimite) {
        this.orelimite = orelimite;
    }

    public String getOreregistrate() {
        return oreregistrate;
    }

    public void setOreregistrate(String oreregistrate) {
        this.oreregistrate = oreregistrate;
    }

    public String getNotecomponente() {
        return notecomponente;
    }

    public void setNotecomponente(String notecomponente) {
        this.notecomponente = notecomponente;
    }

    public int getMoto_id() {
        return moto_id;
    }

    public void setMoto_id(int moto_id) {
        this.moto_id = moto_id;
    }
}
