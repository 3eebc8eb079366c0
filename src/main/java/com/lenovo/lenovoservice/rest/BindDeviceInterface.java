/*
 * Retrofit declarations for device ownership: binding and unbinding by serial number, phone
 * verification codes, device details and configuration, user groups, warranty and repair status,
 * the main device, and article category labels. Requests are form-encoded POSTs, or GETs with
 * query and path values, and most of them carry a sign argument that the caller supplies. Most
 * responses are Result wrappers. The label endpoints use their own beans, and two of them,
 * saveSortTagList and addLabel, return RxJava Observables, which send the request only when
 * subscribed.
 */
package com.lenovo.lenovoservice.rest;

import com.lenovo.lenovoservice.articletab.bean.DeleteOrAddLabelBean;
import com.lenovo.lenovoservice.articletab.bean.LabelListBean;
import com.lenovo.lenovoservice.articletab.bean.UserLabelBean;
import com.lenovo.lenovoservice.devicetab.bean.DetailResult;
import com.lenovo.lenovoservice.devicetab.bean.ListBean;
import com.lenovo.lenovoservice.devicetab.bean.ProductBean;
import com.lenovo.lenovoservice.minetab.bean.DeviceDetailAddConfig;
import com.lenovo.lenovoservice.minetab.bean.DeviceDetailInfo;
import com.lenovo.lenovoservice.minetab.bean.DeviceInfo;
import com.lenovo.lenovoservice.minetab.bean.GroupBean;
import com.lenovo.lenovoservice.minetab.bean.GuaranteeDetailResult;
import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;
import com.lenovo.lenovoservice.minetab.bean.MainDeviceInfo;
import com.lenovo.lenovoservice.minetab.bean.RepairDetailResult;
import com.lenovo.lenovoservice.minetab.bean.VerIfyBean;
import com.lenovo.lenovoservice.ui.bean.ScanCodeResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Overloads share one endpoint and differ only in the fields they send: bindService with or
 * without sign, guaranteeDetailLogin adding uid to guaranteeDetail, and getDeviceListAddCount
 * adding a group filter. getDeviceTitleInfo and getProductInfo both post sn to SnInfo but parse
 * the reply into different beans. Path values build the URL directly, so getDeviceInfo("A1", "7")
 * requests machine/info/A1/7, and Retrofit rejects a null path value. sendScanCode names a full
 * URL, which Retrofit uses in place of the base URL. deleteDevice, deleteMainDevice and
 * setMainDevice send their uid argument under the form key user.
 */
public interface BindDeviceInterface {

    //绑定设备
    @FormUrlEncoded
    @POST("machine/bindmachine")
    Call<Result> bindService(@Field("sn") String sn, @Field("user") String deviceType, @Field("sign") String sign);

    //验证验证码
    @FormUrlEncoded
    @POST("verify/check")
    Call<Result<VerIfyBean>> verify(@Field("phone") String phone, @Field("code") String code,@Field("sign") String sign);

    //获取验证码
    @FormUrlEncoded
    @POST("verify/send")
    Call<Result> getVerifyCode(@Field("phone") String phone,@Field("sign") String sign);

    //根据序列号获取设备信息
    @FormUrlEncoded
    @POST("SnInfo")
    Call<Result<ListBean>> getDeviceTitleInfo(@Field("sn") String sn);

    //获取设备详细信息
    @FormUrlEncoded
    @POST("MachineConfig")
    Call<Result<DetailResult>> getDeviceDetailInfo(@Field("sn") String sn);

    //绑定设备（无签名）
    @FormUrlEncoded
    @POST("machine/bindmachine")
    Call<Result> bindService(@Field("sn") String sn, @Field("user") String deviceType);


    //绑定产品信息
    @FormUrlEncoded
    @POST("Bindproductinfo")
    Call<Result<LatestTypeBean>> getDeviceBind(@Field("uid") String uid, @Field("lenovoid") String lenovoid, @Field("sn") String sn, @Field("phone") String phone, @Field("name") String name, @Field("code") String code);

    //根据sn获取设备信息
    @FormUrlEncoded
    @POST("SnInfo")
    Call<Result<ProductBean>> getProductInfo(@Field("sn") String sn);

    //获取分组
    @GET("group/get")
    Call<Result<GroupBean>> getDeviceGroup(@Query("uid") String uid,@Query("sign") String sign);

    //添加分组
    @FormUrlEncoded
    @POST("group/add")
    Call<Result> addGroup(@Field("user") String user, @Field("name") String name, @Field("sign") String sign);

    //删除分组
    @FormUrlEncoded
    @POST("group/del")
    Call<Result> deleteGroup(@Field("user") String user, @Field("name") String group,@Field("sign") String sign);

    //标记分组
    @FormUrlEncoded
    @POST("machine/group")
    Call<Result> setDeviceGroup(@Field("sn") String sn, @Field("uid") String uid, @Field("group") String group,@Field("sign") String sign);

    //获取设备详细信息
    @GET("machine/info/{sn}/{uid}")
    Call<Result<DeviceDetailInfo>> getDeviceInfo(@Path("sn") String sn, @Path("uid") String uid);

    //解绑设备
    @FormUrlEncoded
    @POST("machine/deletemachine")
    Call<Result> deleteDevice(@Field("sn") String sn,@Field("user") String uid,@Field("sign") String sign);


    //获取保修详情-未登录
    @GET("warranty/info")
    Call<Result<GuaranteeDetailResult>> guaranteeDetail(@Query("sn") String sn,@Query("sign") String sign);

    //获取保修详情-已登录
    @GET("warranty/info")
    Call<Result<GuaranteeDetailResult>> guaranteeDetailLogin(@Query("sn") String sn,@Query("uid") String uid,@Query("sign") String sign);

    //获取报修详情
    @GET("order/status/{sn}")
    Call<Result<RepairDetailResult>> getOrderStatus(@Path("sn") String sn, @Query("phone") String phone, @Query("name") String name);

    //获取设备列表
    @GET("machine/getmachinelist")
    Call<Result<DeviceInfo>> getDeviceListAddCount(@Query("uid") String uid, @Query("page") String page,@Query("sign") String sign);

    //获取设备列表带分组
    @GET("machine/getmachinelist")
    Call<Result<DeviceInfo>> getDeviceListAddCount(@Query("uid") String uid, @Query("page") String page, @Query("group") String group,@Query("sign") String sign);

    //发送扫码内容
    @FormUrlEncoded
    @POST("http://scan.example/weixin/index.php/ApiSence/ScanAppOrderCode")
    Call<Result<ScanCodeResult>> sendScanCode(@Field("str") String str);

    //获取支持设备预约信息
    @GET("machine/config")
    Call<Result<DeviceDetailAddConfig>> getAllInfoAddConfig(@Query("uid") String uid, @Query("sn") String sn, @Query("sign") String sign);

    //其它 获取文章分类
    @FormUrlEncoded
    @POST("tag/gettaglists")
    Call<UserLabelBean> getLaleList(@Field("uid") String uid, @Field("id_type") int idType,@Field("sign") String sign);

    //其它 获取选中文章分类
    @FormUrlEncoded
    @POST("tag/getselected")
    Call<LabelListBean> getLabelData(@Field("uid") String uid, @Field("id_type") int idType,@Field("sign") String sign);

    //其它 保存排序后的文章分类
    @FormUrlEncoded
    @POST("tag/savetagsmoretwo")
    Observable<DeleteOrAddLabelBean> saveSortTagList(@Field("uid") String uid, @Field("tagidlist") String tagidlist, @Field("id_type") int idType,@Field("sign") String sign);

    //其它 删除文章分类
    @FormUrlEncoded
    @POST("tag/deltagsmore")
    Call<DeleteOrAddLabelBean> deleteLabel(@Field("uid") String uid, @Field("id_type") int idType, @Field("tagidlist") String tagidlist,@Field("sign") String sign);

    //其它 添加文章分类
    @FormUrlEncoded
    @POST("tag/savetagsmore")
    Observable<DeleteOrAddLabelBean> addLabel(@Field("uid") String uid, @Field("id_type") int idType, @Field("tagidlist") String tagidlist,@Field("sign") String sign);

    //其它 获取主设备
    @GET("machine/main")
    Call<Result<MainDeviceInfo>> getMainDevice(@Query("uid") String uid,@Query("sign") String sign);

    //其它 解绑主设备
    @FormUrlEncoded
    @POST("machine/delmainmachine")
    Call<Result> deleteMainDevice(@Field("user") String uid, @Field("sn") String sn,@Field("sign") String sign);

    //其它 设置主设备
    @FormUrlEncoded
    @POST("machine/mainmachine")
    Call<Result> setMainDevice(@Field("sn") String sn, @Field("user") String uid,@Field("sign") String sign);

    //设备解绑
    @FormUrlEncoded
    @POST("DelProduct")
    Call<Result> unbindDevice(@Field("uid") String uid, @Field("sn") String sn);

}
