/*
 * Holds two lists of article entries, fodder_list and hot_list, and each element is a nested
 * static class with id, name, type, image, description, update time, view count and tag fields.
 * The outer class only stores the list references it is given and returns them; nothing here
 * fills, sorts or checks them. The two element classes differ in where the tag value lives:
 * FodderListBean keeps it in a field named tags, while HotListBean keeps it in tag_name behind
 * accessors named getTags and setTags.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

public class ArticleResultListBean {

    /**
     * Null until setFodder_list is called; the getter returns this same list, not a copy, so edits
     * to the returned list change the bean.
     */
    private List<FodderListBean> fodder_list;
    /**
     * Follows the same rules as fodder_list: it is null until set and returned by reference, and
     * this class sets up no link between the two lists.
     */
    private List<HotListBean> hot_list;


        public List<FodderListBean> getFodder_list() {
            return fodder_list;
        }

    public void setFodder_list(List<FodderListBean> fodder_list) {
        this.fodder_list = fodder_list;
    }

    public List<HotListBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<HotListBean> hot_list) {
        this.hot_list = hot_list;
    }

    /**
     * fodder_type is a String here, but TopicDetailBean.FodderinfoBean stores a field of the same
     * name as an int, so copying values between them needs a conversion.
     */
    public static class HotListBean {

        private int fodder_id;
        private String fodder_name;
        private String fodder_type;
        private String image_url;
        private String fodder_desc;
        private String updated_at;
        /**
         * Because this is an int, an entry whose setView_num was never called reports 0 rather
         * than null.
         */
        private int view_num;

        /**
         * Reads tag_name, not a tags field, so code that looks the field up by the name tags will
         * find none in this class.
         */
        public String getTags() {
            return tag_name;
        }

        public void setTags(String tags) {
            this.tag_name = tags;
        }

        private String tag_name;

        public int getFodder_id() {
            return fodder_id;
        }

        public void setFodder_id(int fodder_id) {
            this.fodder_id = fodder_id;
        }

        public String getFodder_name() {
            return fodder_name;
        }

        public void setFodder_name(String fodder_name) {
            this.fodder_name = fodder_name;
        }

        public String getFodder_type() {
            return fodder_type;
        }

        public void setFodder_type(String fodder_type) {
            this.fodder_type = fodder_type;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getFodder_desc() {
            return fodder_desc;
        }

        public void setFodder_desc(String fodder_desc) {
            this.fodder_desc = fodder_desc;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }
    }

    /**
     * Matches HotListBean field for field, except that its tag value is stored in a field actually
     * named tags.
     */
    public static class FodderListBean {

        private int fodder_id;
        private String fodder_name;
        private String fodder_type;
        private String image_url;
        private String fodder_desc;

        public String getFodder_type() {
            return fodder_type;
        }

        public void setFodder_type(String fodder_type) {
            this.fodder_type = fodder_type;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        private String updated_at;
        private int view_num;

        public int getFodder_id() {
            return fodder_id;
        }

        public void setFodder_id(int fodder_id) {
            this.fodder_id = fodder_id;
        }

        public String getFodder_name() {
            return fodder_name;
        }

        public void setFodder_name(String fodder_name) {
            this.fodder_name = fodder_name;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getFodder_desc() {
            return fodder_desc;
        }

        public void setFodder_desc(String fodder_desc) {
            this.fodder_desc = fodder_desc;
        }

        public int getView_num() {
            return view_num;
        }

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        private String tags;
    }
}
