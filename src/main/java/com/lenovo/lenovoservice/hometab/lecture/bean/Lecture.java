/*
 * Holds a lecture list answer nested as data, then activity_list; each entry carries an id, a
 * title, a description and a banner URL. Only the outer data block has a setter, so the nested
 * blocks are filled from outside.
 */
package com.lenovo.lenovoservice.hometab.lecture.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class Lecture {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ActivityListBean> activity_list;

        public List<ActivityListBean> getActivity_list() {
            return activity_list;
        }

        /**
         * One activity of the list, with string fields and getters only.
         */
        public static class ActivityListBean {
            private String activity_id;

            public String getActivity_id() {
                return activity_id;
            }

            private String title;
            private String active_desc;
            private String banner_url;

            public String getTitle() {
                return title;
            }

            public String getActive_desc() {
                return active_desc;
            }

            public String getBanner_url() {
                return banner_url;
            }
        }
    }
}
