/*
 * Holds one topic's name, description and CDN image URL, plus the list of entries that belong to
 * it, each a FodderinfoBean. Both classes only store values through getters and setters. Each
 * overrides toString to print every field, and the outer toString prints the list through the
 * list's own toString, which calls FodderinfoBean.toString on each element.
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

public class TopicDetailBean {

    private String topic_name;
    private String topic_desc;
    private String cdnimage_url;
    /**
     * Null until setFodderinfo is called, in which case toString prints fodderinfo=null without
     * quotes.
     */
    private List<FodderinfoBean> fodderinfo;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so an unset topic_name prints
        // as topic_name='null' and cannot be told apart from the literal text null.
        return "TopicDetailBean{" +
                "topic_name='" + topic_name + '\'' +
                ", topic_desc='" + topic_desc + '\'' +
                ", cdnimage_url='" + cdnimage_url + '\'' +
                ", fodderinfo=" + fodderinfo +
                '}';
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }

    public String getCdnimage_url() {
        return cdnimage_url;
    }

    public void setCdnimage_url(String cdnimage_url) {
        this.cdnimage_url = cdnimage_url;
    }

    public List<FodderinfoBean> getFodderinfo() {
        return fodderinfo;
    }

    public void setFodderinfo(List<FodderinfoBean> fodderinfo) {
        this.fodderinfo = fodderinfo;
    }

    public static class FodderinfoBean {

        private int fodder_id;
        private String fodder_name;
        private String image_url;
        private String fodder_desc;
        private String updated_at;
        private int view_num;
        /**
         * An int here, unlike the String fodder_type in ArticleResultListBean and BannerImgData,
         * so an unset value reads as 0.
         */
        private int fodder_type;
        /**
         * Stored in a field named tags, as in FodderListBean, rather than in a tag_name field as
         * in HotListBean.
         */
        private String tags;

        @Override
        public String toString() {
            // Example: with fodder_id=5 and fodder_name="Tips" and nothing else set, this returns
            // FodderinfoBean{fodder_id=5, fodder_name='Tips', image_url='null',
            // fodder_desc='null', updated_at='null', view_num=0, fodder_type=0, tags='null'}.
            return "FodderinfoBean{" +
                    "fodder_id=" + fodder_id +
                    ", fodder_name='" + fodder_name + '\'' +
                    ", image_url='" + image_url + '\'' +
                    ", fodder_desc='" + fodder_desc + '\'' +
                    ", updated_at='" + updated_at + '\'' +
                    ", view_num=" + view_num +
                    ", fodder_type=" + fodder_type +
                    ", tags='" + tags + '\'' +
                    '}';
        }

        public int getFodder_type() {
            return fodder_type;
        }

        public void setFodder_type(int fodder_type) {
            this.fodder_type = fodder_type;
        }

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

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }
}
