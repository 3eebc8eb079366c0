/*
 * The signed-in notice list: the notices in data, and a total count from the server.
 */
package com.lenovo.lenovoservice.messagetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class SystemResult {
    private List<SystemBean> data;
    private int total;

    public List<SystemBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

}
