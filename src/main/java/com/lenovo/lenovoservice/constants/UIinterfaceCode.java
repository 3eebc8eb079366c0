/*
 * Collects the integer codes that fragments pass to their host through the interaction listener,
 * plus intent extra keys, permission and activity request codes, and H5 parameter names. Action
 * codes are 0x00ff0000 plus a small hex offset. Several pairs share a value, so a receiver that
 * compares only the int cannot tell them apart, and a switch can hold only one of each pair as a
 * case label.
 */
package com.lenovo.lenovoservice.constants;

/**
 * fragment页面的接口编号
 */

public class UIinterfaceCode {

    /**
     * Offsets are hex, so 0x00ff0010 is 16 above the base and the step up from 0x00ff0009 skips
     * the six values 0x0a to 0x0f.
     */
    public final static int FRAGMENT_ACTION_SHOW_LOADING = 0x00ff0001;
    public final static int FRAGMENT_ACTION_DISMISS_LOADING = 0x00ff0002;
    public final static int FRAGMENT_ACTION_LOGIN = 0x00ff0003;
    public final static int FRAGMENT_ACTION_REGIST = 0x00ff0004;
    public final static int FRAGMENT_ACTION_SHOW_LOGIN = 0x00ff0005;
    public final static int FRAGMENT_ACTION_NEARBY_STATIONS = 0x00ff0006;
    public final static int FRAGMENT_ACTION_PRESEND_REPAIR = 0x00ff0007;
    public final static int FRAGMENT_ACTION_LOGIN_STATE = 0x00ff0008;
    public final static int FRAGMENT_URLACTION_OPEN_AD = 0x00ff0009;
    public final static int FRAGMENT_ACTION_BINDDEVICE_TOGGLE = 0x00ff0010;
    /**
     * 0x00ff0027 is also FRAGMENT_ACTION_BIND_LATER, and 0x00ff0028 on the next line is also
     * FRAGMENT_ACTION_BIND_RETRY.
     */
    public final static int FRAGMENT_ACTION_SHOW_NET_FAIL = 0x00ff0027;//网络连接失败
    public final static int FRAGMENT_ACTION_SHOW_LOCATION_FAIL = 0x00ff0028;//定位失败,或者gps未连接
    public final static int FRAGMENT_ACTION_RETRY_LOCATION = 0x00ff0020;//重新定位,gps定位
    public final static int FRAGMENT_ACTION_WIFISETTING = 0x00ff0022;//跳转到wifi设置
    public final static int FRAGMENT_ACTION_RETRY_LOADDATA = 0x00ff0021;//网络问题后,重新加载其中一块模块的数据
    public final static int FRAGMENT_ACTION_CALL = 0x00ff0023; //打电话
    public final static int FRAGMENT_ACTION_OK = 0x00ff0024;
    public final static int FRAGMENT_ACTION_CANCEL = 0x00ff0025;
    public final static int FRAGMENT_ACTION_LOCATIONSETTING = 0x00ff0026; //GPS设置跳转
    public final static int FRAGMENT_ACTION_BIND_LATER = 0x00ff0027; //以后再
    public final static int FRAGMENT_ACTION_BIND_RETRY = 0x00ff0028; //再试一次


    /**
     * Extra keys for carrying an H5 page's id, title, address and coordinates to the screen that
     * shows it.
     */
    public final static String H5_ID = "h5_id";
    public final static String H5_TITLE = "h5_title";
    public final static String H5_URL = "h5_url";
    public final static String H5_LNG = "h5_lng";
    public final static String H5_LAT = "h5_lat";
    /**
     * Unlike the keys around it, this is a query fragment with its leading ampersand, made to be
     * appended to a URL that already has parameters: url + H5_TYPE + "home" yields
     * "...&type=home".
     */
    public final static String H5_TYPE = "&type=";                          //从哪个页面点击跳转
    public final static String H5_SYSTEM = "systemded";
    public final static String H5_FROM = "system";

    /**
     * 权限申请请求码
     */
    public final static int PERMISSION_SYSTEM_ALERT_WINDOW = 100;
    public final static int PERMISSION_GET_ACCOUNT = 101;
    public final static int PERMISSION_CALL_REQUEST = 102;
    public final static int PERMISSION_LOCATION_REQUEST = 103;
    public final static int PERMISSION_WRITE_EXTERNAL_REQUEST = 104;
    public final static int PERMISSION_READ_EXTERNAL_REQUEST = 105;
    public final static int PERMISSION_GET_CONTACTS_REQUEST = 106;
    public final static int PERMISSION_CAMARA_REQUEST = 107;
    public final static int PERMISSION_PHONE_STATE_REQUEST = 108;
    /**
     * 1110 breaks the 100–111 run but stays distinct from every other permission code here,
     * including 111 below.
     */
    public final static int PERMISSION_UMENG_SHARE_REQUEST = 1110;

    public final static int PERMISSION_PHONE_ALERT_REQUEST = 111;


    public final static int FRAGMENT_ACTION_SELECTDEVICE = 0x00ff0012;
    public final static int FRAGMENT_ACTION_OPENSETTING = 0x00ff0011;
    public final static int FRAGMENT_ACTION_CANCLE = 0x00ff0013;
    public final static int FRAGMENT_ACTION_CONFIRM = 0x00ff0014;

    public final static int FRAGMENT_ACTION_SERVICE_LIST = 0x00ff0015;//打开服务列表或者详情
    public final static int FRAGMENT_ACTION_UPDATE_APP = 0x00ff0016;//apk升级
    public final static int FRAGMENT_ACTION_OPENUSERINFO = 0x00ff0017;
    public final static int FRAGMENT_ACTION_CHECK_DEVICE = 0x00ff0018;
    public final static int FRAGMENT_ACTION_SEND_REPAIR = 0x00ff0019;
    /**
     * 0x00ff0038 and 0x00ff0037 equal FRAGMENT_ACTION_SCROLL_HIDE and FRAGMENT_ACTION_OPEN_CHAT,
     * so these two cannot be told apart from those by value.
     */
    public final static int FRAGMENT_GPRS_ACTION_OK = 0x00ff0038;
    public final static int FRAGMENT_GPRS_ACTION_CANCEL = 0x00ff0037;
    /**
     * 升级原因对话框
     */
    public final static int FRAGMENT_UPDATE_DEVICE_CONFIRM = 0x00ff0035;
    public final static int FRAGMENT_UPDATE_DEVICE_CANCEL = 0x00ff0036;

    /**
     * 0x00ff0033 and 0x00ff0034 are reused by FRAGMENT_ACTION_DEVICE_CONFIRM_CHECK and
     * FRAGMENT_ACTION_DEVICE_CONFIRM_RESERVATION.
     */
    public final static int FRAGMENT_ACTION_OPEN_REPAIR = 0x00ff0033;
    public final static int FRAGMENT_ACTION_OPEN_GUARANTEE = 0x00ff0034;
    /**
     * ZaiXianZiXun.check sends this code both for logged-out users and when chat may open, so the
     * host decides what a logged-out user sees.
     */
    public final static int FRAGMENT_ACTION_OPEN_CHAT = 0x00ff0037;
    public final static int FRAGMENT_ACTION_OPEN_COLLECT = 0x00ff0036;
    public final static int FRAGMENT_ACTION_OPEN_TAG = 0x00ff0035;
    public final static int FRAGMENT_ACTION_DEVICE_DETAIL = 0x00ff0032;
    public final static int FRAGMENT_ACTION_DEVICE_CONFIRM_CHECK = 0x00ff0033;
    public final static int FRAGMENT_ACTION_DEVICE_CONFIRM_RESERVATION = 0x00ff0034;
    /**
     * 解绑设备
     */
    public final static int FRAGMENT_ACTION_UNBIND_DEVICE = 0x00ff0031;
    public final static int FRAGMENT_ACTION_DELETE_CONFIRM = 0x00ff0029;
    public final static int FRAGMENT_ACTION_DELETE_CANCEL = 0x00ff0030;
    /**
     * 打开保修卡
     */
    public final static int FRAGMENT_ACTION_OPEN_CARD = 0x00ff0045;
    public final static int FRAGMENT_ACTION_OPEN_HISTORY = 0x00ff0044;
    public final static int FRAGMENT_ACTION_OPEN_LECTURE = 0x00ff0047;
    /**
     * 我的页面消息点的消失以及显示
     */
    public final static int FRAGMENT_ACTION_MESSAGE_POINT_VISIBLE = 0x00ff0040;
    public final static int FRAGMENT_ACTION_MESSAGE_POINT_GONE = 0x00ff0041;
    public final static int FRAGMENT_ACTION_MINE_POINT_VISIBLE = 0x00ff0042;
    public final static int FRAGMENT_ACTION_MINE_POINT_GONE = 0x00ff0043;
    public final static int FRAGMENT_ACTION_WARRANTYCARD_POINT_GONE = 0x00ff0046;
    /**
     * 滚动时的显示和隐藏
     */
    public final static int FRAGMENT_ACTION_SCROLL_HIDE = 0x00ff0038;
    public final static int FRAGMENT_ACTION_SCROLL_VISIBLE = 0x00ff0039;

    //下拉刷新
    public final static int FRAGMENT_ACTION_REFRESH_LISTACT = 0x00ff0050;
    //加载更多
    public final static int FRAGMENT_ACTION_LOADMORE_LISTACT = 0x00ff0051;
    //初始化加载数据
    public final static int FRAGMENT_ACTION_INIT_LISTACT = 0x00ff0052;

    //退出登录状态
    public final static int FRAGMENT_ACTION_EXIT_STATE = 0x0FF00048;


    /**
     * Intent extra keys; a value put under one of these is found only by a reader using the same
     * string.
     */
    public static final String INTENTKEY_FOR_DELETE_DEVICE = "delete_device";
    public static final String INTENTKEY_FOR_BINDSELECTOR = "bind_select";
    public static final String INTENTKEY_FOR_GUIDE_CHANGE = "guide_change";
    public static final String INTENTKEY_FOR_GUIDE_TRANSMIT = "guide_transmit";

    public static final String INTENTKEY_FOR_CLEAN_CACHE = "clean_cache";

    /**
     * 应用更新信息
     */
    public static final String INTENTKEY_FOR_UPDATE = "update_url";
    public static final String INTENTKEY_FOR_UPDATE_SIZE = "update_size";
    public static final String INTENTKEY_FOR_UPDATE_VERSION = "update_version";
    public static final String INTENTKEY_FOR_UPDATE_INFO = "update_info";


    public static final String INTENTKEY_FOR_USER_PHONE = "user_phone";
    public static final String INTENTKEY_FOR_USER_CODE = "user_code";
    public static final String INTENTKEY_FOR_USER_NAME = "user_name";
    public static final String INTENTKEY_FOR_DEVICE_SN = "device_sn";
    public static final String INTENTKEY_FOR_ENGINEER_CODE = "engineer_code";

    public static final String INTENTKEY_FOR_SERVICE_DETAIL = "service_detail";

    public static final String INTENTKEY_FOR_SERVICE_DETAIL_ORDERID = "service_detail_order_id";
    public static final String INTENTKEY_FOR_SERVICE_DETAIL_TYPE = "service_detail_type";

    public static final String INTENTKEY_FOR_COMMENT_COUNT = "comment_count";
    public static final String INTENTKEY_FOR_COMMENT_ID = "comment_id";
    public static final String INTENTKEY_FOR_COMMENT_LIMIT = "comment_limit";

    /**
     * 二维码扫描来源
     */
    public static final String SCAN_CODE_FROM_REPAIR = "repair_activity";
    public static final String SCAN_CODE_FROM_GUARANTEE = "guarantee_activity";
    public static final String SCAN_CODE_FROM_DEVICEMETHOD_ACTIVITY = "device_method_activity";
    public static final String SCAN_CODE_FROM_SERVICE = "service_fragment";
    public static final String SCAN_CODE_FROM_REPAIR_H5 = "repairH5_activity";
    /**
     * startActivityForResult 请求码
     */
    public static final int REQUEST_CODE_BINDDEVICE = 1001;
    public static final int REQUEST_CODE_SETTING = 1002;
    public static final int REQUEST_CODE_SCAN_QR = 1003;
    public static final int REQUEST_CODE_BIND_SELECTOR = 1004;
    public static final int REQUEST_CODE_SEND_REPAIR = 1005;//报修
    public final static int REQUEST_CODE_SYSTEM_ALERT_WINDOW = 1006;//悬浮窗权限
    public static final int REQUEST_CODE_TAG_LIST_ACTIVITY = 1007;
    public static final int REQUEST_CODE_REPAIR_DETAIL_ACTIVITY = 1008;
    public static final int REQUEST_CODE_GUARANTEE_DETAIL_ACTIVITY = 1009;
    public static final int REQUEST_CODE_CHAT_ACTIVITY = 1010;
    public static final int REQUEST_CODE_CHANGE_LOGIN_STATUS = 1011;
    public static final int REQUEST_CODE_CHANGE_COMMENT_COUNT = 1012;
    public static final int REQUEST_CODE_CHANGE_USER_PHONE_STATE = 1013;
    public static final int REQUEST_CODE_SWITCH_TABLE_START = 1014;
    /**
     * A broadcast action string, not a request code, despite sitting among them.
     */
    public static final String BROADCAST_FOR_REFRESH_MINEFRAGMENT_COUNT = "refresh_count";

    /**
     * 0x00F00001 matches none of the 0x00ff action codes or the decimal request codes above.
     */
    public static final int LENOVOSDK_GET_USERID = 0x00F00001;
}
