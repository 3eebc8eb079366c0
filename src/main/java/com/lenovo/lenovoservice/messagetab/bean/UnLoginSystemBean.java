/*
 * The notice list for a device with no signed-in user, nested as data then datalist.
 * MessageFragment shows it only when data is non-null and then indexes datalist by the clicked
 * position. A click uses msgid for the read mark, and type, fodder_name, fodder_id and fodder_type
 * to open the page.
 */
package com.lenovo.lenovoservice.messagetab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class UnLoginSystemBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DatalistBean> datalist;

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public static class DatalistBean {
            private String fodder_type;

            public String getFodder_type() {
                return fodder_type;
            }

            private String fodder_id;

            public String getFodder_id() {
                return fodder_id;
            }

            private String msgid;

            public String getMsgid() {
                return msgid;
            }

            private String fodder_name;
            /**
             * The read flag is an int here, whereas SystemBean keeps read as a string.
             */
            private int isread;
            private String cdnimage_url;
            private String type;
            private String created_at;

            public String getFodder_name() {
                return fodder_name;
            }

            public int getIsread() {
                return isread;
            }

            public String getCdnimage_url() {
                return cdnimage_url;
            }

            public String getType() {
                return type;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
