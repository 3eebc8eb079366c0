/*
 * Holds one saved article item as plain fields with getters and setters: image URL, description,
 * update time, tags, id, name, view count and type. No logic or checks are applied; unset strings
 * stay null and unset ints stay 0.
 */
package com.lenovo.lenovoservice.minetab.bean;

public class ArticleCollectBean {

    private String image_url;
    private String fodder_desc;

    private String updated_at;

    /**
     * fodder_id and view_num are ints, so a missing value reads as 0 rather than null, unlike the
     * string fields.
     */
    private int fodder_id;
    private String fodder_name;

    private String tags;
    private int view_num;

    /**
     * Kept as a string; nothing here limits it to a fixed set of values.
     */
    private String fodder_type;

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
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public String getFodder_type() {
        return fodder_type;
    }

    public void setFodder_type(String fodder_type) {
        this.fodder_type = fodder_type;
    }

}
