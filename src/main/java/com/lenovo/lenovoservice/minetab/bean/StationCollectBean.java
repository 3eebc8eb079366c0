/*
 * Holds one collected station: its code, name, address and service time, all plain strings with
 * only getters, so each stays null unless filled from outside.
 */
package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class StationCollectBean {
    private String station_code;
    private String station_name;
    private String address;
    private String service_time;

    public String getStation_code() {
        return station_code;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getAddress() {
        return address;
    }

    public String getService_time() {
        return service_time;
    }
}
