/*
 * The progress steps of a repair in process, with an integer type from the server.
 */
package com.lenovo.lenovoservice.minetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class RepairDetailResult {
    private List<RepairDetailBean> process;
    private int type;

    public List<RepairDetailBean> getProcess() {
        return process;
    }

    public int getType() {
        return type;
    }

}
