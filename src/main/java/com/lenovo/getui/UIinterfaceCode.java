package com.lenovo.getui;

/**
 * Shared request codes, H5 page URLs and intent keys used by the notification intents and their
 * receiving screens.
 */
public class UIinterfaceCode {

    /**
     * 动态获取权限
     */
    public static final int PERMISSION_GET_ACCOUNT = 101;
    /**
     * Permission request codes must stay distinct, because results are matched back by code.
     */
    public static final int PERMISSION_CALL_REQUEST = 102;
    public static final int PERMISSION_LOCATION_REQUEST = 103;
    public static final int PERMISSION_GET_CONTACTS_REQUEST = 106;
    public static final int PERMISSION_SYSTEM_ALERT_WINDOW = 100;


    /**
     * Each page URL ends with its query parameter and "=", so an id can be appended directly.
     */
    public static final String ACTIVITY_URL = "http://h5.service.example/service-plus/dev/android/v2/activity_detail.html?activity_id=";

    public static final String ARTICLE_URL = "http://h5.service.example/service-plus/dev/android/v2/article_detail.html?article_id=";

    public static final String H5_PICTURE_URL = "http://h5.service.example/service-plus/dev/android/v2/picture_detail.html?pic_id=";

    public static final String H5_MESSAGE_URL="http://h5.service.example/service-plus/dev/android/v2/message_text_detail.html?msg_id=";

    public static final String H5_TITLE = "h5_title";
    public static final String H5_URL = "h5_url";
    /**
     * This is a query fragment to append to an existing URL, not a bundle key.
     */
    public static final String H5_TYPE = "&type=";
    public static final String H5_ID="h5_id";
    public static final String H5_FODDER_TYPE="fodder_type";

    public static final String INTENTKEY_FOR_COMMENT_ID = "comment_id";
    public static final String INTENTKEY_FOR_COMMENT_LIMIT = "comment_limit";

    /*********************消息传递的标记***************************/
    public static final int FRAGMENT_ACTION_LOGIN_STATECHANGED = 0x00FF0008;



}
