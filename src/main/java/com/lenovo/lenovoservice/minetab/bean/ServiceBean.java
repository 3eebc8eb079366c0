/*
 * A service record's machine type, machine name and repair time, all strings with getters only.
 */
package com.lenovo.lenovoservice.minetab.bean;

/**
 * Data of the server's answer.
 */
public class ServiceBean {
    private String machine_type;
    private String machine_name;
    private String repair_time;

    public String getMachine_type() {
        return machine_type;
    }

    public String getMachine_name() {
        return machine_name;
    }

    public String getRepair_time() {
        return repair_time;
    }
}
