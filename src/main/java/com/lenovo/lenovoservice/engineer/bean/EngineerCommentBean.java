/*
 * Holds one page of an engineer's ratings together with the total across all pages;
 * EngineerInfoActivity hands both to the comment adapter, using an empty list and zero when either
 * is absent.
 */
package com.lenovo.lenovoservice.engineer.bean;

import java.util.List;

/**
 * A page of an engineer's ratings, and how many there are.
 */
public class EngineerCommentBean {
    private int total;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One rating: the rater's picture and nickname, when it was made, its text and its star level,
     * all held as strings, so a caller converts the star level before doing arithmetic with it.
     */
    public static class DataBean {
        private String userimg;
        private String nickname;
        private String createtime;
        private String evaluation;
        private String starLevel;

        public String getUserimg() {
            return userimg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getEvaluation() {
            return evaluation;
        }

        public String getStarLevel() {
            return starLevel;
        }
    }
}
