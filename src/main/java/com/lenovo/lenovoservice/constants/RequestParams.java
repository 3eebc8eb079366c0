/*
 * Holds request parameter names, system property keys for the device serial and station-type
 * filter values. It also holds a few mutable static fields (isBind, LENOVO_TOKEN, RID) that act as
 * process-wide shared state and go back to their initial values when the process restarts.
 */
package com.lenovo.lenovoservice.constants;

public class RequestParams {
    public static final String PHONE_PARAM = "phone";
    public static final String PAD_PARAM = "pad";
    /**
     * Android system property keys: ro. properties are fixed at build time, while persist. ones
     * are kept across reboots.
     */
    public static final String SYSTEM_PROPERTY = "ro.build.sys.sn";
    public static final String SYSTEM_PROPERTYS = "persist.sys.sn";

    /**
     * Not final, so any class can flip it; every reader sees the last value written in this
     * process.
     */
    public static boolean isBind = false;

    /**
     * 站点搜索固定请求类型
     */
    public static final String SEARCH_STATION_TYPE = "Search";
    /**
     * STATION_TYPE 参数
     */
    public static final String STATION_TYPE_SMARTTV = "1";
    /**
     * Unlike STATION_TYPE_SMARTTV above, these values are product-line names rather than numeric
     * ids.
     */
    public static final String STATION_TYPE_LIGHT_PRINTER = "光墨打印机";
    public static final String STATION_TYPE_LENOVO_LAPTOP = "笔记本";
    public static final String STATION_TYPE_LENOVO_DESKTOP = "台式";
    public static final String STATION_TYPE_THINKSTATION = "ThinkStation";
    public static final String STATION_TYPE_THINKCENTRE = "NewThinkCentre";
    public static final String STATION_TYPE_THINKPAD = "ThinkPad";
    public static final String STATION_TYPE_CHOOSE_PIECES = "选件";
    public static final String STATION_TYPE_THINKSERVER = "服务器";
    public static final String STATION_TYPE_PROJECTION = "投影机";
    public static final String STATION_TYPE_PRINTER = "打印机、多功能一体机";
    public static final String STATION_TYPE_ThinkVision = "ThinkVision";

    // 登录后的Token
    public static String LENOVO_TOKEN = "";
    /**
     * Absolute paths to the account database and its SQLite rollback-journal file in this
     * package's data directory for device user 0.
     */
    public static final String LENOVO_SDK_DB = "/data/user/0/com.lenovo.lenovoservice/databases/accounts.db";
    public static final String LENOVO_SDK_DB_EXTRA = "/data/user/0/com.lenovo.lenovoservice/databases/accounts.db-journal";


    /**
     * Mutable static, like LENOVO_TOKEN; its initial value is a host name.
     */
    public static String RID = "support.lenovo.com.cn";
}
