/*
 * Retrofit declarations for account-bound features. These cover login and profile, service orders,
 * collected engineers, stations and articles, and article search, lists, details, likes and
 * comments. They also cover warranty cards, counts, system and chat messages, read-state updates,
 * an avatar lookup and engineer reviews. Each method maps one endpoint to a form POST, a raw-body
 * POST or a GET with query and path values. Only getUserHeadImg returns an Observable; the rest
 * return Call objects holding Result or a dedicated bean. Every method that sends a sign takes it
 * as its last argument.
 */
package com.lenovo.lenovoservice.rest;

import com.lenovo.lenovoservice.articletab.bean.ArticleListBean;
import com.lenovo.lenovoservice.articletab.bean.ArticleRecords;
import com.lenovo.lenovoservice.articletab.bean.ArticleResultListBean;
import com.lenovo.lenovoservice.articletab.bean.BannerImgData;
import com.lenovo.lenovoservice.articletab.bean.DeleteArticleBean;
import com.lenovo.lenovoservice.articletab.bean.SpecialListBean;
import com.lenovo.lenovoservice.articletab.bean.TopicDetailBean;
import com.lenovo.lenovoservice.devicetab.bean.ListResult;
import com.lenovo.lenovoservice.engineer.bean.EngineerCommentBean;
import com.lenovo.lenovoservice.engineer.bean.EngineerInfoBean;
import com.lenovo.lenovoservice.hometab.bean.ApplaudResult;
import com.lenovo.lenovoservice.hometab.bean.CommentCount;
import com.lenovo.lenovoservice.hometab.bean.CommentResult;
import com.lenovo.lenovoservice.hometab.bean.WarrntyCardResult;
import com.lenovo.lenovoservice.messagetab.bean.PersonalResult;
import com.lenovo.lenovoservice.messagetab.bean.SystemResult;
import com.lenovo.lenovoservice.messagetab.bean.UnLoginSystemBean;
import com.lenovo.lenovoservice.minetab.bean.ArticleCollectResult;
import com.lenovo.lenovoservice.minetab.bean.CollectionData;
import com.lenovo.lenovoservice.minetab.bean.EngineerCollectResult;
import com.lenovo.lenovoservice.minetab.bean.IsArticleCollectedBean;
import com.lenovo.lenovoservice.minetab.bean.LatestTypeBean;
import com.lenovo.lenovoservice.minetab.bean.LoginBean;
import com.lenovo.lenovoservice.minetab.bean.NumBean;
import com.lenovo.lenovoservice.minetab.bean.ServiceDetailBean;
import com.lenovo.lenovoservice.minetab.bean.ServiceRecord;
import com.lenovo.lenovoservice.minetab.bean.StationCollectResult;
import com.lenovo.lenovoservice.minetab.bean.UserCommentResult;
import com.lenovo.lenovoservice.minetab.bean.UserDetailBean;
import com.lenovo.lenovoservice.minetab.bean.UserInfoBean;
import com.lenovo.lenovoservice.ui.bean.ArticleDetailBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * sendLenovoID is overloaded on user/loginuser. The five-argument form also sends name and phone
 * and parses into Result<LatestTypeBean>, while the three-argument form parses into LoginBean.
 * getPersonalMsgList is the one method that posts a caller-built RequestBody with a token header
 * instead of form fields. getUserHeadImg uses the user id as the whole relative path with a fixed
 * Accept header, so the base URL of the Retrofit instance decides the host. Paged calls mix path
 * and query values: getCommentList("12", 20, 3) requests article/getarticlecomment/12/20?page=3.
 * updateUserCommentMsg and updateUserSystemMsg share messageuser/savecode, and the latter adds
 * action, code and source.
 */
public interface LenovoIDInterface {

    //获取产品列表
    @FormUrlEncoded
    @POST("ProductList")
    Call<Result<ListResult>> getDeviceList(@Field("uid") String token);

    //获取最近使用的设备
    @FormUrlEncoded
    @POST("GetLastBindProduct")
    Call<Result<LatestTypeBean>> getLatestType(@Field("uid") String uid);

    //保存用户信息
    @FormUrlEncoded
    @POST("UpdateUserInfo")
    Call<Result> saveUserInfo(@Field("uid") String uid, @Field("phone") String phone, @Field("name") String name, @Field("code") String code);

    //发送Lenovoid用户信息
    @FormUrlEncoded
    @POST("user/loginuser")
    Call<Result<LatestTypeBean>> sendLenovoID(@Field("lenovoid") String lenovoid, @Field("user_name") String user_name, @Field("name") String name, @Field("phone") String phone, @Field("sign") String sign);

    //获取登录信息
    @FormUrlEncoded
    @POST("user/loginuser")
    Call<LoginBean> sendLenovoID(@Field("lenovoid") String lenovoid, @Field("user_name") String user_name, @Field("sign") String sign);


    //获取服务记录列表
    @GET("order/list")
    Call<Result<ServiceRecord>> getOrderList(@Query("uid") String uid, @Query("status") String status, @Query("sign") String sign);

    //获取服务详情
    @GET("order/detail/{order_id}")
    Call<Result<ServiceDetailBean>> getServiceDetailInfo(@Path("order_id") String order_id, @Query("type") String type);

    //我的收藏-工程师
    @GET("collect/engineerlist")
    Call<Result<EngineerCollectResult>> getUserEngineerCollect(@Query("uid") String uid, @Query("sign") String sign);

    //我的收藏-工程师收藏检查
    @FormUrlEncoded
    @POST("collect/engineer")
    Call<Result<CollectionData>> isEgineerCollected(@Field("uid") String uid, @Field("engineer_code") String engineer_code,
                                                    @Field("engineer_name") String engineer_name, @Field("service_line") String service_line, @Field("sign") String sign);

    //我的收藏-维修点
    @GET("collect/stationlist")
    Call<Result<StationCollectResult>> getUserStationCollect(@Query("uid") String uid, @Query("sign") String sign);

    //维修点收藏状态
    @GET("collect/isstation/{uid}")
    Call<Result<CollectionData>> checkStatus(@Path("uid") String uid, @Query("station_code") String station_code);

    //维修点收藏状态检查收藏 取消收藏
    @FormUrlEncoded
    @POST("collect/station")
    Call<Result<CollectionData>> isStationCollected(@Field("uid") String uid, @Field("station_code") String station_code,
                                                    @Field("station_name") String station_name, @Field("address") String address,
                                                    @Field("service_time") String service_time, @Field("sign") String sign);

    //用户信息
    @GET("user/info")
    Call<Result<UserInfoBean>> queryUserInfo(@Query("uid") String uid, @Query("sign") String sign);

    //获取我的评价信息
    @GET("machine/getmymachine")
    Call<Result<UserCommentResult>> getUserCommentInfo(@Query("uid") String uid, @Query("sign") String sign);


    //文章搜索
    @FormUrlEncoded
    @POST("article/search")
    Call<Result<ArticleResultListBean>> searchArticles(@Field("keywords") String keywords, @Field("imei") String uid, @Field("type") String operate, @Field("sign") String sign);

    //获取文章历史搜索记录
    @GET("search/searchlog")
    Call<ArticleRecords> getArticleRecords(@Query("imei") String imei, @Query("type") String operate, @Query("sign") String sign);

    //删除搜索记录
    @GET("search/delsearchlog")
    Call<DeleteArticleBean> delArticleRecords(@Query("imei") String imei, @Query("type") String operate, @Query("del") String del, @Query("sign") String sign);

    //获取专题列表
    @GET("article/getspecial")
    Call<SpecialListBean> getSpecials(@Query("tagid") int tagid);

    //获取文章专题banner图列表
    @GET("article/getimgs")
    Call<Result<BannerImgData>> getBanners(@Query("tagid") String tagid);

    //获取文章列表
    @GET("article/getarticlesn")
    Call<Result<ArticleListBean>> getArticleList(@Query("tagid") String tagid, @Query("page_count") int page_count, @Query("page") int page, @Query("sign") String sign);

    //获取文章列表（登录）
    @GET("article/getarticlesn")
    Call<Result<ArticleListBean>> getArticleList(@Query("tagid") String tagid, @Query("uid") String uid, @Query("page_count") int page_count, @Query("page") int page, @Query("sign") String sign);

    //获取文章详情
    @GET("article/getarticlefavour/{article_id}/{uid}")
    Call<Result<ArticleDetailBean>> getArticleDetails(@Path("article_id") String article_id, @Path("uid") String uid);

    //文章点赞
    @FormUrlEncoded
    @POST("article/updatefavour")
    Call<Result<ApplaudResult>> addArticleApplaud(@Field("uid") String uid, @Field("article_id") String article_id, @Field("sign") String sign);

    //获取评论数量信息
    @GET("article/getcommentcount/{article_id}")
    Call<Result<CommentCount>> getCommentCount(@Path("article_id") String article_id);

    //获取评论列表
    @GET("article/getarticlecomment/{article_id}/{pagecount}")
    Call<Result<CommentResult>> getCommentList(@Path("article_id") String article_id, @Path("pagecount") int pagecount, @Query("page") int page);

    //添加文章评论
    @FormUrlEncoded
    @POST("article/addarticlecomment")
    Call<Result> addUserComments(@Field("uid") String uid, @Field("article_id") String article_id, @Field("comment") String comment, @Field("reply_uid") String reply_uid, @Field("reply_name") String reply_name, @Field("sign") String sign);

    //获取专题详情
    @GET("article/specialdetail")
    Call<Result<TopicDetailBean>> getTopicDetail(@Query("specialid") String special_id);

    //收藏文章
    @FormUrlEncoded
    @POST("article/collect")
    Call<Result<IsArticleCollectedBean>> isArticleColleced(@Field("uid") String uid, @Field("article_id") String article_id, @Field("sign") String sign);

    //获取用户收藏文章列表
    @GET("collect/article")
    Call<Result<ArticleCollectResult>> getUserArticleCollect(@Query("uid") String uid, @Query("page_count") int page_count, @Query("page") int page, @Query("sign") String sign);

    //发送短信验证码
    @FormUrlEncoded
    @POST("SendShortMessageCode")
    Call<Result> sendVerificationCode(@Field("phone") String phone, @Field("type") String type);


    //获取保修卡信息
    @GET("cards/getwarrantyinfo")
    Call<Result<WarrntyCardResult>> getUserWarrntyCard(@Query("uid") String uid, @Query("page") String page, @Query("sign") String sign);

    //获取数量
    @FormUrlEncoded
    @POST("totalnum")
    Call<Result<NumBean>> getCount(@Field("uid") String uid);

    //获取系统通知
    @GET("messageuser/getmessage")
    Call<Result<SystemResult>> getSystemMsgList(@Query("uid") String uid, @Query("limit") int limit, @Query("page") int page, @Query("sign") String sign);

    //个人聊天
    @POST("session/historyforclient")
    Call<Result<PersonalResult>> getPersonalMsgList(@Body RequestBody permissionsBody, @Header("token") String token);

    //更新评论消息状态
    @FormUrlEncoded
    @POST("messageuser/savecode")
    Call<Result> updateUserCommentMsg(@Field("uid") String uid, @Field("id") String id, @Field("sign") String sign);

    //更新系统消息状态
    @FormUrlEncoded
    @POST("messageuser/savecode")
    Call<Result> updateUserSystemMsg(@Field("uid") String uid, @Field("id") String id, @Field("action") String action, @Field("code") String code, @Field("source") String source, @Field("sign") String sign);

    //更新未登录下推送消息
    @FormUrlEncoded
    @POST("message/readmessage")
    Call<Result> updateUnLoginSystemMsg(@Field("imei") String imei, @Field("msgid") String msgid, @Field("sign") String sign);

    //保存所有消息为已读
    @FormUrlEncoded
    @POST("messageuser/isallread")
    Call<Result> updateAllMsgRead(@Field("uid") String uid, @Field("code") String code, @Field("sign") String sign);

    //获取未登录推送的系统消息
    @FormUrlEncoded
    @POST("message/getmessages")
    Call<UnLoginSystemBean> getUnLoginSystemMsgList(@Field("imei") String imei, @Field("limit") int limit, @Field("page") int page, @Field("sign") String sign);


    //获取用户头像
    @GET("{userid}")
    @Headers("Accept:application/lenovo.ucenter.api.v1+json")
    Observable<UserDetailBean> getUserHeadImg(@Path("userid") String userid);

    //获取工程师评论
    @FormUrlEncoded
    @POST("evaluate/getenginnercomment")
    Call<Result<EngineerCommentBean>> getEngineerComment(@Field("engineer_code") String engineer_code, @Field("page_count") String page_count, @Field("page") String page ,@Field("sign") String sign);

    //获取工程师信息
    @FormUrlEncoded
    @POST("evaluate/evaluateinfos")
    Call<Result<EngineerInfoBean>> getEngineerInfo(@Field("engineer_code") String engineer_code, @Field("lenovoid") String lenovoid, @Field("token") String token, @Field("sign") String sign);

}
