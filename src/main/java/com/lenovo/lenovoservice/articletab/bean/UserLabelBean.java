package com.lenovo.lenovoservice.articletab.bean;

/**
 * Data of the server's answer.
 */
public class UserLabelBean {

    public static class DataBean {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

    }
}
