/*
 * Holds a list of labels, each a tag_id and a tag_name.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class LabelListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tag_id;
        private String tag_name;

        /**
         * Leaves both fields null until they are filled by name.
         */
        public DataBean() {
        }

        /**
         * Builds a label in code; afterwards only its name can change, through setTag_name.
         */
        public DataBean(String tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }

        public String getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
