/*
 * Carries a count plus a list of banner entries, each an InfosBean holding an id, two image URLs,
 * type, description, view count, update time and tag name. The class only stores values, and count
 * is set on its own, so nothing keeps it equal to infos.size().
 */
package com.lenovo.lenovoservice.articletab.bean;

import java.util.List;

public class BannerImgData {

    private int count;
    /**
     * Null until setInfos is called; getInfos returns the stored list itself, not a copy.
     */
    private List<InfosBean> infos;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<InfosBean> getInfos() {
        return infos;
    }

    public void setInfos(List<InfosBean> infos) {
        this.infos = infos;
    }

    public static class InfosBean {

        /**
         * 轮播图默认title
         */
        private String title = "轮播图";
        private int fodder_id;
        /**
         * Kept apart from image_url, and each getter returns only its own field with no fallback
         * from one to the other.
         */
        private String cdnimage_url;
        private String image_url;

        public int getFodder_id() {
            return fodder_id;
        }

        public void setFodder_id(int fodder_id) {
            this.fodder_id = fodder_id;
        }

        /**
         * Returns the preset text until setTitle runs; setTitle(null) replaces the preset with
         * null rather than restoring it.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCdnimage_url() {
            return cdnimage_url;
        }

        public void setCdnimage_url(String cdnimage_url) {
            this.cdnimage_url = cdnimage_url;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setFodder_type(String fodder_type) {
            this.fodder_type = fodder_type;
        }

        private String fodder_type;
        private String fodder_desc;

        public String getFodder_type() {
            return fodder_type;
        }

        public void setFodder_desc(String fodder_desc) {
            this.fodder_desc = fodder_desc;
        }

        public String getFodder_desc() {
            return fodder_desc;
        }

        private int view_num;
        private String updated_at;
        /**
         * Named tag_name, with matching getTag_name and setTag_name accessors, unlike the getTags
         * style used in ArticleResultListBean.
         */
        private String tag_name;

        public void setView_num(int view_num) {
            this.view_num = view_num;
        }

        public int getView_num() {
            return view_num;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
