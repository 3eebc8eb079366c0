/*
 * Holds one page of an article list answer: the items in data, plus the paging numbers per_page,
 * current_page and to. Field names keep the answer's snake_case keys.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

/**
 * Data of the server's answer.
 */
public class ArticleListBean {
    /**
     * Null when the answer has no data; nothing here puts an empty list in its place.
     */
    private List<DataBean> data;
    private int per_page;
    private int current_page;
    private int to;

    public List<DataBean> getData() {
        return data;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTo() {
        return to;
    }

    /**
     * One article: name, type, id, description, image address, update time, view count and tag
     * name, all as strings, plus the is_recommend flag.
     */
    public static class DataBean {
        private String fodder_name;
        private String fodder_type;
        private String fodder_id;
        private String fodder_desc;
        private String image_url;
        private String updated_at;
        /**
         * The view count is kept as text, not as a number.
         */
        private String view_num;
        private String tag_name;
        /**
         * 0 unless the answer sets it.
         */
        private int is_recommend;

        public String getFodder_name() {
            return fodder_name;
        }

        public String getFodder_type() {
            return fodder_type;
        }

        public String getFodder_id() {
            return fodder_id;
        }

        public String getFodder_desc() {
            return fodder_desc;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getView_num() {
            return view_num;
        }

        public String getTag_name() {
            return tag_name;
        }

        public int getIs_recommend() {
            return is_recommend;
        }
    }
}
