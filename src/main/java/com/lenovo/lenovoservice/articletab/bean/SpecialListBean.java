/*
 * Holds a list of topics, each with an id, a name, an image address and a description, all as
 * strings.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class SpecialListBean {
    /**
     * Null when the answer has no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String topic_id;
        private String topic_name;
        /**
         * The topic's image address.
         */
        private String cdnimage_url;
        private String topic_desc;

        public String getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getCdnimage_url() {
            return cdnimage_url;
        }

        public String getTopic_desc() {
            return topic_desc;
        }
    }
}
