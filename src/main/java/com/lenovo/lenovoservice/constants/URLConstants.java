/*
 * Holds base addresses for the remote services and H5 pages the app loads. Most end in a query key
 * with an empty value, so a caller appends just the value: H5_ORDER_FILL + "42" ends in
 * "fill_order.html?uid=42". The others are a folder ending in a slash, a full address with its
 * query already set, a bare "?" base, an XML file, or a plain parameter name.
 */
package com.lenovo.lenovoservice.constants;

public class URLConstants {
    //图片路径
    public static final String STATION_IMG_URL = "http://webdoc.lenovo.com.cn/lenovostationpictures/";
    //附近网点
    public static final String NEARBY_STATSIONS_URL = "http://drvdisc1.lenovo.com/webservice/mobilestation/station/servicestation/";
    //网点搜索
    public static final String SEARCH_STATIONS_URL = "http://drvdisc1.lenovo.com/webservice/mobilestation/station/servicestation/";


    public static final String H5_ARTICLE_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/article_detail.html?article_id=";
    public static final String H5_PICTURE_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/picture_detail.html?pic_id=";
    public static final String H5_MESSAGE_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/message_text_detail.html?msg_id=";
    public static final String H5_ACTIVE_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/activity_detail.html?activity_id=";
    public static final String H5_CHOOSE_STATION = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/choose_station.html?city=";
    public static final String H5_ORDER_FILL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/fill_order.html?uid=";
    /**
     * A parameter name, not an address, though it sits among the H5 URLs.
     */
    public static final String H5_FODDER_TYPE = "fodder_type";
    public static final String H5_LECTURE_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/lecture_detail.html?lecture_id=";
    //如何找到机器SN页面
    public static final String H5_URL_HOWTO_FIND_SN = "http://support.lenovo.com.cn/lenovo/wsi/Lenovo2014/Machine_No/Machine_No.html?intcmp=test_WS_SP_MachineNo";
    //服务订单列表
    public static final String H5_URL_SERVICE_LIST = "http://weixin.lenovo.com.cn/weixin/index.php/ServiceApp/order_service_list?uid=";
    //网点服务项目列表
    public static final String H5_URL_QUERY_STATIONS = "http://weixin.lenovo.com.cn/weixin/index.php/ServiceApp/service_station?";
    //检测更新
    public static final String APP_CHECK_UPDATE = "https://driverdl.lenovo.com.cn/lenovoservicesapp/version.xml";
    //关于服务
    public static final String SERVICE_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/about.html?version=";
    //意见建议
    public static final String SUGGESTION_URL = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/suggestion.html?uid=";
    //俱乐部签到
    public static final String CLUB_SIGN_URL = "http://club.lenovo.cn/sign?st=";
    //延保服务
    public static final String CLUN_DELAY_URL = "http://club.lenovo.cn/extwarservice?st=";
    /**
     * Takes a user id after "uid=", like H5_ORDER_FILL and SUGGESTION_URL.
     */
    public static final String H5_URL_PRE_REPAIR = "http://chatapp.lenovo.com.cn/service-plus/dev/android/v2/honour_order.html?uid=";
}
