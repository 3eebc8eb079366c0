/*
 * Holds the labels answer that ChoiceLabelActivity loads: a status code, 200 meaning success
 * there, and the followed labels in selected and the others in unselected.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.ArrayList;

/**
 * The user's labels: those followed (selected) and the others (unselected).
 */
public class UserLabelBean {
    private int status_code;
    /**
     * Either list may be null; ChoiceLabelActivity puts an empty list or nothing in its place.
     */
    private ArrayList<DataBean> selected;
    private ArrayList<DataBean> unselected;

    public int getStatus_code() {
        return status_code;
    }

    public ArrayList<DataBean> getSelected() {
        return selected;
    }

    public ArrayList<DataBean> getUnselected() {
        return unselected;
    }

    public static class DataBean {
        private String tag_id;
        private String tag_name;

        public String getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
