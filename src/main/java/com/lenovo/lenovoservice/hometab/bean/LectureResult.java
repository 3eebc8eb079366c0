/*
 * Holds a page of lectures and the total across pages, along with a text field named object and an
 * integer field named list.
 */
package com.lenovo.lenovoservice.hometab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class LectureResult {
    private List<LectureBean> data;
    private int total;
    private String object;
    private int list;

    public List<LectureBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public String getObject() {
        return object;
    }

    public int getList() {
        return list;
    }

}
