/*
 * Holds the nearby-stations answer: a numeric status and the matching stations as StationBean
 * entries.
 */
package com.lenovo.lenovoservice.hometab.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * Data of the server's answer.
 */
public class NearStationResult {
    private int status;
    private ArrayList<com.lenovo.getui.database.StationBean> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<com.lenovo.getui.database.StationBean> getData() {
        return data;
    }
}
