/*
 * Describes one lecture for a list: its id, title, banner image, address, registration end time
 * and time, all held as strings with getters only, so the values are filled from outside.
 */
package com.lenovo.lenovoservice.hometab.bean;

/**
 * Data of the server's answer.
 */
public class LectureBean {
    private String activity_id;
    public String getActivity_id() {
        return activity_id;
    }
    private String title;
    private String banner_url;
    private String address;
    private String entryend_time;
    private String time;

    public String getTitle() {
        return title;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getAddress() {
        return address;
    }

    public String getEntryend_time() {
        return entryend_time;
    }

    public String getTime() {
        return time;
    }
}
