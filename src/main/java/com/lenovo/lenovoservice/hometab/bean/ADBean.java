/*
 * Holds one entry of ADResult's banner_list as plain fields with getters and setters. The fields
 * are type, content, image address, id, description, update time, tag name, view count and name.
 * No field is checked or converted: each setter stores its value as given and each getter returns
 * it unchanged.
 */
package com.lenovo.lenovoservice.hometab.bean;

public class ADBean {

    private String fodder_type;
    private String fodder_content;
    private String image_url;
    private String ad_id;

    private String fodder_desc;
    private String updated_at;
    private String tag_name;
    /**
     * The only numeric field; it stays 0 unless set.
     */
    private int view_num;
    private String fodder_name;

    public String getFodder_type() {
        return fodder_type;
    }

    public void setFodder_type(String fodder_type) {
        this.fodder_type = fodder_type;
    }

    public String getFodder_content() {
        return fodder_content;
    }

    public void setFodder_content(String fodder_content) {
        this.fodder_content = fodder_content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setFodder_desc(String fodder_desc) {
        this.fodder_desc = fodder_desc;
    }

    public String getFodder_desc() {
        return fodder_desc;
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

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setFodder_name(String fodder_name) {
        this.fodder_name = fodder_name;
    }

    public String getFodder_name() {
        return fodder_name;
    }

    /**
     * Prints only four of the nine fields (image_url, fodder_content, ad_id and fodder_type), so
     * description, update time, tag, view count and name never appear in this output.
     */
    @Override
    public String toString() {
        return "ADBean{" +
                "image_url='" + image_url + '\'' +
                ", fodder_content='" + fodder_content + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", fodder_type='" + fodder_type + '\'' +
                '}';
    }
}
