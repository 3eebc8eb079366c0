/*
 * The newest release an update check reports: version number, size text, release notes and
 * download url.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.ArrayList;

/**
 * The newest release the update check announces.
 */
public class AppUpdateBean {
    private int version;
    private String size;
    /**
     * Starts empty rather than null and has no setter; callers change it through the returned
     * list.
     */
    private ArrayList<String> notes = new ArrayList<String>();
    private String dlurl;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public ArrayList<String> getNotes() {
        return notes;
    }

    public String getDlurl() {
        return dlurl;
    }

    public void setDlurl(String dlurl) {
        this.dlurl = dlurl;
    }
}
