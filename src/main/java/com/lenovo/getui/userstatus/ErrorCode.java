/*
 * Integer status codes, each meaning given by its comment; 200 means success. The values 404, 422
 * and 500 share their numbers with HTTP statuses, while 300 and 501 to 505 carry custom meanings.
 */
package com.lenovo.getui.userstatus;

public class ErrorCode {
    // 成功
    public static final int ERROR_OK = 200;

    // 必要参数缺失
    public static final int ERROR_LACK_PARAM = 300;

    //参数不正确
    public static final int ERROR_HOST_PARAM_INCORRECT = 422;

    //SN码不存在
    public static final int ERROR_HOST_SN_NOT_EXIST = 404;

    // 失败
    public static final int ERROR_FAILURE = 500;
    // 验证码错误
    public static final int ERROR_IDENTIIFY_CODE = 502;
    // 手机格式不正确
    public static final int ERROR_PHONE_FORMAT = 501;
    // 设备已绑定
    public static final int ERROR_DEVICE_BINDED = 504;
    // 设备不存在电话号码
    public static final int ERROR_NO_PHONE = 505;
    //SN码不对
    public static final int ERROR_SN_INCORRECT = 503;
}
