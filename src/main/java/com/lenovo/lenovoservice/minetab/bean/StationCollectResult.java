/*
 * Wraps the list of collected stations; getStation_list returns it as held, so it may be null.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class StationCollectResult {
    private List<StationCollectBean> station_list;

    public List<StationCollectBean> getStation_list() {
        return station_list;
    }

}
