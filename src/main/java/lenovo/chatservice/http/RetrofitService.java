/*
 * Declares the HTTP endpoints the chat client calls, as a Retrofit interface that
 * RetrofitUtil.createService turns into a working proxy. Methods returning Observable go through
 * the RxJava call adapter, while methods returning Call are executed or enqueued by the caller.
 * Requests take three shapes: a prebuilt RequestBody with a "token" header, form fields (many
 * ending in a sign value), or query and path parameters. Gson parses each response into the bean
 * named in the return type.
 */
package lenovo.chatservice.http;

import com.google.gson.JsonObject;

import lenovo.chatservice.bean.BindAssessBean;
import lenovo.chatservice.bean.CollectBean;
import lenovo.chatservice.bean.CommentDetailBean;
import lenovo.chatservice.bean.CommentPushBean;
import lenovo.chatservice.bean.CommentSubmitBean;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.bean.EngineerInfo;
import lenovo.chatservice.bean.EngineerNameBean;
import lenovo.chatservice.bean.InviteBean;
import lenovo.chatservice.bean.IsCommentPushBean;
import lenovo.chatservice.bean.IsCommentedBean;
import lenovo.chatservice.bean.LabelBean;
import lenovo.chatservice.bean.OrderEntity;
import lenovo.chatservice.bean.PayHistoryEntity;
import lenovo.chatservice.bean.QueryEntity;
import lenovo.chatservice.bean.RefuseDialBackBean;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.bean.ServiceTimeBean;
import lenovo.chatservice.bean.SessionData;
import lenovo.chatservice.bean.UpdateReadBean;
import lenovo.chatservice.bean.UserInfo;
import lenovo.chatservice.bean.UserSessionInfoBean;
import lenovo.chatservice.bean.Word;
import lenovo.chatservice.chat.bean.MessageList;
import lenovo.chatservice.chat.bean.QuitQueue;
import lenovo.chatservice.chat.bean.SessionList;
import lenovo.chatservice.userdevice.bean.UserDevice;
import lenovo.chatservice.video.avbean.EngineerDetails;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RetrofitService {

    String TOKEN = "token:"+ "YOUR_API_TOKEN";
    String ACCEPT = "Accept:application/lenovo.ucenter.api.v1+json";
    String CONTENT_TYPE = "Content-Type:Application/json";

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlSync(@Url String url);

    /**
     * A GET that appends uid, page number and sign as query parameters.
     */
    @GET("machine/getmachinelist")
    Observable<UserDevice> getUserDeviceList(@Query("uid") String uid,@Query("page") int i,@Query("sign") String sign);

    /**
     * The session endpoints share one pattern: a JSON RequestBody built by the caller, with the
     * token sent in a "token" header.
     */
    @POST("session/check_evaluate")
    Observable<IsCommentPushBean> IsCommentPush(@Body RequestBody body, @Header("token") String token);

    @POST("session/user_session")
    Observable<UserSessionInfoBean> getUserSessionInfo(@Body RequestBody body, @Header("token") String token);

    @POST("session/check_session")
    Observable<IsCommentedBean> isCommented(@Body RequestBody body, @Header("token") String token);

    @POST("session/bind_assess")
    Observable<BindAssessBean> bindInviteId(@Body RequestBody body, @Header("token") String token);

    /**
     * A POST whose parameters go in the query string and which sends no body.
     */
    @POST("evaluate/getservicetime")
    Observable<ServiceTimeBean> getServiceTime(@Query("caseid") String caseid, @Query("sign") String sign);

    @POST("userspush/pushcomment")
    @FormUrlEncoded
    Observable<CommentPushBean> CommtenTimingPush(@Field("case_id") String case_id, @Field("userCode") String userCode,
                                                           @Field("name") String name, @Field("photo") String photo,
                                                          @Field("lenovoID") String lenovoID,
                                                           @Field("startTime") String startTime,
                                                           @Field("endTime") String endTime, @Field("sign") String sign);


    /**
     * The only body endpoint here without a token header; it returns a Call rather than an
     * Observable.
     */
    @POST("token/getToken")
    Call<UserInfo> getUserInfo(@Body RequestBody body);

    @POST("client/refuse_callback")
    @FormUrlEncoded
    Observable<RefuseDialBackBean> refuseDialBack(@Field("lenovoID") String lenovoID,
                                                  @Field("userCode") String userCode,
                                                  @Field("sessionCode") String sessionCode,
                                                  @Header("token") String token);

    /**
     * Call-returning endpoints bypass the RxJava adapter; the caller runs them with execute or
     * enqueue.
     */
    @POST("session/getchatlog")
    Call<MessageList> getChatList(@Body RequestBody body, @Header("token") String token);

    @POST("session/historyforclient")
    Call<SessionList> getSessionList(@Body RequestBody body, @Header("token") String token);

    @POST("session/status_update")
    Observable<QuitQueue> quitQueue(@Body RequestBody body, @Header("token") String token);

    @POST("device/list")
    Call<ResponseDevice> getDeviceEngineerList(@Body RequestBody body, @Header("token") String token);

    @POST("client/position/set")
    Call<String> setPosition(@Body RequestBody body, @Header("token") String token);

    @POST("session/engineer_list")
    Observable<EngineerChatEntity> getChatEngineerList(@Body RequestBody body, @Header("token") String token);

    /**
     * The argument named url fills the {code} segment, and Retrofit URL-encodes it.
     */
    @GET("evaluate/count/{code}")
    Observable<EngineerNameBean> getEngineerNameAndComment(@Path("code") String url);

    @GET("evaluate/label/{code}")
    Observable<LabelBean> getLabel(@Path("code") String url);

    /**
     * Same endpoint as getEngineerDetails below; the two differ only in the bean Gson fills from
     * the response.
     */
    @POST("client/engineer_info")
    Observable<EngineerInfo> getEngineerInfo(@Body RequestBody body, @Header("token") String token);

    @POST("session/status")
    Observable<SessionData> getChatStatus(@Body RequestBody body, @Header("token") String token);

    @POST("log/recordAppLog")
    Call<JsonObject> addJsonToELK(@Body RequestBody body, @Header("token") String token);

    /**
     * The query string is fixed in the path, so this always requests page 1.
     */
    @GET("article/getarticlecomment/23/10?page=1")
    Call<JsonObject> getEmoji(@Header("token") String token);

    @POST("session/getSpeechcraft")
    Call<Word> getWords(@Header("token") String token);

    /**
     * Four query parameters on a POST, with no body.
     */
    @POST("evaluate/invitedid")
    Observable<InviteBean> getInvitedId(@Query("code") String code,@Query("engineercode") String engineercode,@Query("lenovoid") String lenovoid,@Query("sign") String sign);

    /**
     * Puts uid in a path segment and engineer_code in the query string.
     */
    @GET("collect/isengineer/{uid}")
    Observable<CollectBean> getRelationshipWithEngineer(@Path("uid") String uid, @Query("engineer_code") String s);

    @POST("client/engineer_info")
    Observable<EngineerDetails> getEngineerDetails(@Body RequestBody body, @Header("token") String token);

    /**
     * id is an int field, and Retrofit sends it as its decimal text.
     */
    @POST("messageuser/savecode")
    @FormUrlEncoded
    Observable<UpdateReadBean> UpdateReadStatus(@Field("uid") String uid, @Field("id") int id,
                                                @Field("code") String code, @Field("action") String action,
                                                @Field("source") String source, @Field("sign") String sign);

    @POST("collect/engineer")
    @FormUrlEncoded
    Observable<CollectBean> collectEngineer(@Field("session_code") String session_code, @Field("uid") String uid,
                                            @Field("engineer_code") String engineer_code,
                                            @Field("engineer_name") String engineer_name,
                                            @Field("img") String img,
                                            @Field("service_line") String service_line,
                                            @Field("sign") String sign);

    @POST("evaluate/addreview")
    @FormUrlEncoded
    Observable<CommentSubmitBean> getCaseId(@Field("InvitedReviewID") String invitedReviewID,@Field("EngineerCode") String engineerCode,
                                            @Field("StarLevel") String starLevel,@Field("Impression") String impression,
                                            @Field("Evaluation") String Evaluation,@Field("UpdateBy") String updateBy,
                                            @Field("session_code") String session_code,@Field("sign") String sign);

    /**
     * amount is a string, so the server receives exactly the text the caller formats.
     */
    @POST("evaluate/addreward")
    @FormUrlEncoded
    Observable<PayHistoryEntity> GetPayHistory(@Field("engineer_code") String engineer_code,@Field("lenovo_id") String lenovo_id,
                                               @Field("amount") String amount,@Field("case_id") String case_id,
                                               @Field("sign") String sign);

    /**
     * This call and the next carry no sign field, unlike most form calls above.
     */
    @POST("award/wxpay")
    @FormUrlEncoded
    Observable<OrderEntity> GetOrderData(@Field("engineer_id") String engineer_id,@Field("uid") String uid,
                                         @Field("money") String money,@Field("session_id") String session_id,
                                         @Field("invite_id") String invite_id);

    @POST("award/selectwxorder")
    @FormUrlEncoded
    Observable<QueryEntity> QueryWXorder(@Field("order_num") String order_num);

    @POST("evaluate/getcomment")
    @FormUrlEncoded
    Observable<CommentDetailBean> GetEngineerCommentDetail(@Field("caseid") String caseid,@Field("engineercode") String engineercode,
                                                           @Field("sign") String sign);
}
