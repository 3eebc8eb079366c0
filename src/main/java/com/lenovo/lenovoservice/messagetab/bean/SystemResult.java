package com.lenovo.lenovoservice.messagetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class SystemResult {
    private List<SystemBean> data;
    private String total;

    public List<SystemBean> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

}
