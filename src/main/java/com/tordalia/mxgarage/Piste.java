/*
 * Serializable record for one track: an int id, ten text fields (nome, regione, provincia,
 * localita, latitudine, longitudine, facebook, licenze, disciplina and contatti) and a vote count
 * with a float average. Every field is public and also has a plain getter and setter, so the class
 * does no validation and derives nothing; callers own consistency between fields.
 */
package com.tordalia.mxgarage;

import java.io.Serializable;

public class Piste implements Serializable {
    public int id_pista;
    public String nome_pista;
    public String regione_pista;
    public String provincia_pista;
    public String localita_pista;
    /**
     * latitudine_pista and longitudine_pista are stored as text, so any numeric use needs parsing
     * by the caller; nothing here checks their format.
     */
    public String latitudine_pista;
    public String longitudine_pista;
    public String facebook_pista;
    public String licenze_pista;
    public String disciplina_pista;
    public String contatti_pista;
    /**
     * numero_voti and media_voti are independent fields: changing the count does not recompute the
     * average, so code that records a vote has to set both.
     */
    public int numero_voti;
    public float media_voti;

    /**
     * Arguments follow the field order exactly: id, then the ten texts, then count and average;
     * swapping two String arguments still compiles, so the positional order matters.
     */
    public Piste(int id_pista, String nome_pista, String regione_pista, String provincia_pista, String localita_pista, String latitudine_pista, String longitudine_pista, String facebook_pista, String licenze_pista, String disciplina_pista, String contatti_pista, int numero_voti, float media_voti) {
        this.id_pista = id_pista;
        this.nome_pista = nome_pista;
        this.regione_pista = regione_pista;
        this.provincia_pista = provincia_pista;
        this.localita_pista = localita_pista;
        this.latitudine_pista = latitudine_pista;
        this.longitudine_pista = longitudine_pista;
        this.facebook_pista = facebook_pista;
        this.licenze_pista = licenze_pista;
        this.disciplina_pista = disciplina_pista;
        this.contatti_pista = contatti_pista;
        this.numero_voti = numero_voti;
        this.media_voti = media_voti;
    }

    /**
     * Leaves all texts null and both numbers 0, for instances filled field by field.
     */
    public Piste() {
    }

    public int getId_pista() {
        return id_pista;
    }

    public void setId_pista(int id_pista) {
        this.id_pista = id_pista;
    }

    public String getNome_pista() {
        return nome_pista;
    }

    public void setNome_pista(String nome_pista) {
        this.nome_pista = nome_pista;
    }

    public String getRegione_pista() {
        return regione_pista;
    }

    public void setRegione_pista(String regione_pista) {
        this.regione_pista = regione_pista;
    }

    public String getProvincia_pista() {
        return provincia_pista;
    }

    public void setProvincia_pista(String provincia_pista) {
        this.provincia_pista = provincia_pista;
    }

    public String getLocalita_pista() {
        return localita_pista;
    }

    public void setLocalita_pista(String localita_pista) {
        this.localita_pista = localita_pista;
    }

    public String getLatitudine_pista() {
        return latitudine_pista;
    }

    public void setLatitudine_pista(String latitudine_pista) {
        this.latitudine_pista = latitudine_pista;
    }

    public String getLongitudine_pista() {
        return longitudine_pista;
    }

    public void setLongitudine_pista(String longitudine_pista) {
        this.longitudine_pista = longitudine_pista;
    }

    public String getFacebook_pista() {
        return facebook_pista;
    }

    public void setFacebook_pista(String facebook_pista) {
        this.facebook_pista = facebook_pista;
    }

    public String getLicenze_pista() {
        return licenze_pista;
    }

    public void setLicenze_pista(String licenze_pista) {
        this.licenze_pista = licenze_pista;
    }

    public String getDisciplina_pista() {
        return disciplina_pista;
    }

    public void setDisciplina_pista(String disciplina_pista) {
        this.disciplina_pista = disciplina_pista;
    }

    public String getContatti_pista() {
        return contatti_pista;
    }

    public void setContatti_pista(String contatti_pista) {
        this.contatti_pista = contatti_pista;
    }

    public int getNumero_voti() {
        return numero_voti;
    }

    public void setNumero_voti(int numero_voti) {
        this.numero_voti = numero_voti;
    }

    public float getMedia_voti() {
        return media_voti;
    }

    /**
     * Held as a float, so the average keeps only float precision.
     */
    public void setMedia_voti(float media_voti) {
        this.media_voti = media_voti;
    }
}
