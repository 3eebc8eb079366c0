/*
 * Carries one page of a device list: a count, held as text rather than a number, and the rows of
 * the list, each read through a getter.
 */
package com.lenovo.lenovoservice.devicetab.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * Data of the server's answer.
 */
public class ListResult {
    private String count;
    private List<com.lenovo.lenovoservice.devicetab.bean.ListBean> list;

    public String getCount() {
        return count;
    }

    public List<com.lenovo.lenovoservice.devicetab.bean.ListBean> getList() {
        return list;
    }
}
