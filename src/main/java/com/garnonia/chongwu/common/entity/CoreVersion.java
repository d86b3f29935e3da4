package com.garnonia.chongwu.common.entity;

/**
 * Version details of the native media core, read from the XML it reports.
 */
public class CoreVersion {

    private String id;
    private String date;
    private String time;
    private String context;
    private String owner;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
