/*
 * Holds one page of an article's comments with the total count across all pages; both fields have
 * getters only, so they are filled from outside.
 */
package com.lenovo.lenovoservice.hometab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class CommentResult {
    private List<DataBean> data;
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One comment: the author's uid, name and image URL, the comment's numeric id, its creation
     * time as text and the comment body.
     */
    public static class DataBean {
        private String uid;
        private String user_name;
        private int comment_id;
        private String created_at;
        private String comment;
        private String img_url;

        public String getUid() {
            return uid;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getComment_id() {
            return comment_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getComment() {
            return comment;
        }

        public String getImg_url() {
            return img_url;
        }
    }
}
