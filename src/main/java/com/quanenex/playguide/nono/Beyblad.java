/*
 * Holds the remote ad settings read from the database root. MainActivity and re2 fill it with
 * DataSnapshot.getValue and copy each value into the shared "save" preferences: dataLoads becomes
 * getld, dataClick becomes getcl, dataInter becomes getInter, dataRand becomes irr and dataHours
 * becomes getH. The database mapper matches stored field names to the getter and setter names
 * below, so renaming a property changes which stored field it reads.
 */
package com.quanenex.playguide.nono;

public class Beyblad {

    private int dataLoads;
    private int dataHours;
    private int dataRand;
    private String dataInter;
    private int dataClick;
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public Beyblad(int dataLoads, int dataHours, int dataRand, String dataInter, int dataClick) {
        this.dataLoads = dataLoads;
        this.dataHours = dataHours;
        this.dataRand = dataRand;
        this.dataInter = dataInter;
        this.dataClick = dataClick;
    }

    /**
     * The database mapper needs this no-argument constructor to create the object before it calls
     * the setters.
     */
    public Beyblad() {
    }

    public int getDataLoads() {
        return dataLoads;
    }

    public void setDataLoads(int dataLoads) {
        this.dataLoads = dataLoads;
    }

    public int getDataHours() {
        return dataHours;
    }

    public void setDataHours(int dataHours) {
        this.dataHours = dataHours;
    }

    public int getDataRand() {
        return dataRand;
    }

    public void setDataRand(int dataRand) {
        this.dataRand = dataRand;
    }

    public String getDataInter() {
        return dataInter;
    }

    public void setDataInter(String dataInter) {
        this.dataInter = dataInter;
    }

    public int getDataClick() {
        return dataClick;
    }

    public void setDataClick(int dataClick) {
        this.dataClick = dataClick;
    }
}
