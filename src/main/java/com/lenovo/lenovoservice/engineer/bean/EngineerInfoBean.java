/*
 * Carries one engineer's profile data: identifiers, name, email, photo, status strings, a service
 * count, a good-rate figure and a list of labels with counts. Every getter and setter reads or
 * writes its field directly with no validation or conversion, so unset Strings and lists stay null
 * and unset ints stay 0. The fields keep their snake_case and capitalised spellings, and each
 * accessor name follows from them.
 */
package com.lenovo.lenovoservice.engineer.bean;

import java.util.List;

public class EngineerInfoBean {
    private String queue_code;
    private String engineer_name;
    private String engineer_code;
    private String engineer_status;
    private String engineer_email;
    private String engineer_photo;
    private String engineer_onlineStatus;
    private String engineer_chatType;
    private String queue;
    /**
     * Plain ints with no range check; they read 0 when never set.
     */
    private int service_count;
    private int good_rate;
    /**
     * The getter returns the stored list itself, so changes a caller makes to it show in this
     * bean.
     */
    private List<LabelBean> label;

    public String getQueue_code() {
        return queue_code;
    }

    public void setQueue_code(String queue_code) {
        this.queue_code = queue_code;
    }

    public String getEngineer_name() {
        return engineer_name;
    }

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    public String getEngineer_code() {
        return engineer_code;
    }

    public void setEngineer_code(String engineer_code) {
        this.engineer_code = engineer_code;
    }

    public String getEngineer_status() {
        return engineer_status;
    }

    public void setEngineer_status(String engineer_status) {
        this.engineer_status = engineer_status;
    }

    public String getEngineer_email() {
        return engineer_email;
    }

    public void setEngineer_email(String engineer_email) {
        this.engineer_email = engineer_email;
    }

    public String getEngineer_photo() {
        return engineer_photo;
    }

    public void setEngineer_photo(String engineer_photo) {
        this.engineer_photo = engineer_photo;
    }

    public String getEngineer_onlineStatus() {
        return engineer_onlineStatus;
    }

    public void setEngineer_onlineStatus(String engineer_onlineStatus) {
        this.engineer_onlineStatus = engineer_onlineStatus;
    }

    public String getEngineer_chatType() {
        return engineer_chatType;
    }

    public void setEngineer_chatType(String engineer_chatType) {
        this.engineer_chatType = engineer_chatType;
    }

    public String getQueue() {
        return queue;
    }

    public void setQueue(String queue) {
        this.queue = queue;
    }

    public int getService_count() {
        return service_count;
    }

    public void setService_count(int service_count) {
        this.service_count = service_count;
    }

    public int getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(int good_rate) {
        this.good_rate = good_rate;
    }

    public List<LabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<LabelBean> label) {
        this.label = label;
    }

    /**
     * Static nested, so label entries can be created without an outer EngineerInfoBean instance.
     */
    public static class LabelBean {
        /**
         * LabelName : 沟通流畅
         * Counts : 70
         */

        private String LabelName;
        /**
         * Holds the numeric part of the example above with no range check, reading 0 until set.
         */
        private int Counts;

        public String getLabelName() {
            return LabelName;
        }

        public void setLabelName(String LabelName) {
            this.LabelName = LabelName;
        }

        public int getCounts() {
            return Counts;
        }

        public void setCounts(int Counts) {
            this.Counts = Counts;
        }
    }
}
