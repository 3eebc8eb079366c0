/*
 * Declares the login and device endpoints as a Retrofit service; each method posts URL-encoded
 * form fields to a path relative to the base URL chosen in ServiceGenerator. Every call returns a
 * Result whose body Gson parses; only sendLenovoID gives data a concrete type.
 */
package com.lenovo.getui.device;

import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LenovoIDInterface {

    /**
     * The response data is parsed into LatestTypeBean.
     */
    @FormUrlEncoded
    @POST("user/loginuser")
    Call<Result<LatestTypeBean>> sendLenovoID(@Field("lenovoid") String lenovoid,
                                              @Field("user_name") String user_name);

    /**
     * The form field sent as "imei" takes its value from the uuid parameter; the raw Result type
     * leaves data untyped.
     */
    @FormUrlEncoded
    @POST("devices/loginsave")
    Call<Result> updateLoginStatus(@Field("lenovoid") String lenovoid,
                                   @Field("loginstatus") String loginstatus,
                                   @Field("unreadnum") String unreadnum,
                                   @Field("imei") String uuid,
                                   @Field("sign") String sign);

    // 设备相关
    @FormUrlEncoded
    @POST("devices/adddevices")
    Call<Result> addDevice(@Field("clientId") String clientId,
                                   @Field("clientName") String clientName,
                                   @Field("clientVersion") String clientVersion,
                                   @Field("appVersion") String appVersion,
                                   @Field("lenovoId") String lenovoId,
                                   @Field("imei") String imei,
                                   @Field("sign") String sign);

    // 设备相关
    @FormUrlEncoded
    @POST("devices/loginoutsave")
    Call<Result> loginoutSave(@Field("lenovoid") String lenovoid,
                           @Field("imei") String imei,
                           @Field("sign") String sign);
}
