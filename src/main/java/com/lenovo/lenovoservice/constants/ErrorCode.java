/*
 * Holds the integer status codes that server responses are compared against, such as 200 for
 * success, 300/422 for missing or bad parameters, and 501–505 for phone, code, SN, binding and
 * card errors.
 */
package com.lenovo.lenovoservice.constants;

public class ErrorCode {
    /**
     * 无数据
     */
    public static final int COLLECTION_EMPTY = 401;
    /**
     * 获取成功
     */
    public static final int ERROR_OK = 200;
    /**
     * 缺少参数
     */
    public static final int ERROR_LACK_PARAM = 300;
    /**
     * 获取失败
     */
    public static final int ERROR_FAILURE = 500;
    /**
     * 数据不存在
     */
    public static final int ERROR_HOST_SN_NOT_EXIST = 404;
    /**
     * 非法参数
     */
    public static final int ERROR_HOST_PARAM_INCORRECT = 422;
    /**
     * 手机号码格式错误
     */
    public static final int ERROR_PHONE_FORMAT = 501;
    /**
     * 验证码错误
     */
    public static final int ERROR_IDENTIIFY_CODE = 502;
    /**
     * SN错误
     */
    public static final int ERROR_SN_INCORRECT = 503;
    /**
     * 机器已绑定用户
     */
    public static final int ERROR_DEVICE_BINDED = 504;
    /**
     * 绑卡无此手机号的卡
     */
    public static final int ERROR_NO_PHONE = 505;

    /**
     * Equals ERROR_HOST_SN_NOT_EXIST (404), so a switch can list only one of the two as a case
     * label.
     */
    public static final int RECORD_NOT_EXIST=404;
}
