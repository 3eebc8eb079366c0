/*
 * Holds the fields of one message as mutable properties, each a private field with a public setter
 * that stores the given value unchanged and a public getter that returns it. No method reads or
 * changes any field besides its own, so fields can be set in any order and any subset may be left
 * unset. Unset text fields stay null and unset numeric fields stay 0. Nothing validates or
 * converts values on the way in or out.
 */
package com.lenovo.getui;

/**
 * The class declares no constructor, so only the implicit no-argument one exists; an instance
 * starts empty and is filled through the setters.
 */
public class GeTuiMsg {

    private String action;

    public void setAction(String action) {
        this.action = action;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    private String contents;

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * msg_id and messageid are separate fields with separate accessors, so setting one leaves the
     * other untouched.
     */
    private String msg_id;

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    private String activity_id;

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    private String article_id;

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    private String comment_id;

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    private String activitytitle;

    public void setActivitytitle(String activitytitle) {
        this.activitytitle = activitytitle;
    }

    private String messageid;

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    private String code;
    public void setCode(String code) {
        this.code = code;
    }

    private String source;
    public void setSource(String source) {
        this.source = source;
    }

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    private String case_id;

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    private String engineer_code;

    public void setEngineer_code(String engineer_code) {
        this.engineer_code = engineer_code;
    }

    private String user_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The service time bounds are kept as raw strings. No format is checked and no order between
     * start and end is enforced, so callers that compare them must parse them first.
     */
    private String servicetime_start;

    public void setServicetime_start(String servicetime_start) {
        this.servicetime_start = servicetime_start;
    }

    private String servicetime_end;

    public void setServicetime_end(String servicetime_end) {
        this.servicetime_end = servicetime_end;
    }

    /**
     * type and ucenterid are primitive ints, so an instance that never had them set reports 0,
     * which cannot be told apart from an explicit 0.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    private int ucenterid;

    public void setUcenterid(int ucenterid) {
        this.ucenterid = ucenterid;
    }

    // 工程师姓名
    private String engineer_name;

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    // 工程师头像
    private String engineer_img;

    public void setEngineer_img(String engineer_img) {
        this.engineer_img = engineer_img;
    }

    // 阅读量
    private String view_num;


    /**
     * view_num is a String rather than a number, so a count arrives and leaves as text and any
     * arithmetic needs parsing by the caller.
     */
    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    // 标签
    private String tag_name;

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    // 图片地址
    private String image_url;

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    // 更新时间
    private String updated_at;

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    // 素材类型
    private String fodder_type;

    public void setFodder_type(String fodder_type) {
        this.fodder_type = fodder_type;
    }

    // 素材描述
    private String fodder_desc;

    public void setFodder_desc(String fodder_desc) {
        this.fodder_desc = fodder_desc;
    }

    /**
     * unread and logoutmessageid also default to 0, and their setters accept any int, including
     * negatives, without checking.
     */
    private int unread;

    public void setUnread(int unread) {
        this.unread = unread;
    }

    private int logoutmessageid;

    public void setLogoutmessageid(int logoutmessageid) {
        this.logoutmessageid = logoutmessageid;
    }


    /**
     * Each getter matches its setter's bean naming, so a pair such as getMsg_id/setMsg_id forms
     * one property whose name, as java.beans.Introspector derives it, keeps the underscore
     * (msg_id); renaming either method changes or splits that property.
     */
    public String getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getActivitytitle() {
        return activitytitle;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }

    public String getDescription() {
        return description;
    }

    public String getCase_id() {
        return case_id;
    }

    public String getEngineer_code() {
        return engineer_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getServicetime_start() {
        return servicetime_start;
    }

    public String getServicetime_end() {
        return servicetime_end;
    }

    public String getEngineer_name() {
        return engineer_name;
    }

    public String getEngineer_img() {
        return engineer_img;
    }

    public int getType() {
        return type;
    }

    public int getUcenterid() {
        return ucenterid;
    }

    public String getView_num() {
        return view_num;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getFodder_type() {
        return fodder_type;
    }

    public String getFodder_desc() {
        return fodder_desc;
    }

    public int getUnread() {
        return unread;
    }

    /**
     * Returns the value last passed to setLogoutmessageid, or 0 if it was never called.
     */
    public int getLogoutmessageid() {
        return logoutmessageid;
    }
}
