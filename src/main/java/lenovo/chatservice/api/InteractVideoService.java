/*
 * Declares the Retrofit endpoints of the session backend, each a POST on a path relative to the
 * base URL set in InteractVideoApi. @Body sends a prebuilt RequestBody as is and @Header("token")
 * adds the caller's token; Retrofit binds them by annotation, so their order in a signature does
 * not matter. All methods but getToken return cold RxJava Observables. getChatEngineerList and
 * getRecommendEngineerList post to the same path but parse the reply into different types.
 */
package lenovo.chatservice.api;

import lenovo.chatservice.bean.AdVideo;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.bean.EngineerCreateEntity;
import lenovo.chatservice.bean.EngineerInfo;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.bean.IsBlackEntity;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.bean.ResponseSessionInfo;
import lenovo.chatservice.bean.SessionData;
import lenovo.chatservice.bean.SessionStatusUpdate;
import lenovo.chatservice.bean.TokenBean;
import lenovo.chatservice.tips.Speechcraft;
import lenovo.chatservice.video.avbean.BindVideo;
import lenovo.chatservice.video.avbean.RecommendEngineerBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 会话系统交互接口
 */
public interface InteractVideoService {

    /**
     * 聊天 或者 视频
     * @param requestBody
     * @return
     */
    @POST("session/status")
    Observable<SessionData> getSessionDetail(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * 获取广告视频
     * @return
     */
    @POST("client/ad")
    Observable<AdVideo> getAdVideoUrl();


    /**
     * The body carries both sessionCode and sessionStatus, whatever the parameter name suggests.
     */
    @POST("session/status_update")
    Observable<SessionStatusUpdate> setStatus(@Body RequestBody sessionCode, @Header("token") String token);

    /**
     * 视频列表工程师
     * @param requestBody
     * @param token
     * @return
     */
    @POST("session/engineer_video_list")
    Observable<EngineerVideoEntity> getVideoEngineerList(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * 根据设备获取工程师列表
     * @return
     */
    @POST("session/engineer_list")
    Observable<EngineerChatEntity> getChatEngineerList(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Shared by both session-creation methods in InteractVideoApi; only the presence of userCode
     * in the body tells them apart.
     */
    @POST("session/create")
    Observable<EngineerCreateEntity> getCreateEngineer(@Body RequestBody requestBody, @Header("token") String token);

    /**
     * Sends no body, only the token header.
     */
    @POST("device/list")
    Observable<ResponseDevice> getDeviceEngineerList(@Header("token") String token);


    /**
     * 获取推荐工程师列表
     * @return
     */
    @POST("session/engineer_list")
    Observable<RecommendEngineerBean> getRecommendEngineerList(@Header("token") String token, @Body RequestBody requestBody);


    /**
     * 获取用户会话信息
     * */
    @POST("session/user_session")
    Observable<ResponseSessionInfo> getSessionInformation(@Body RequestBody requestBody, @Header("token") String token);


    /**
     * Sent without a token header, unlike the session endpoints.
     */
    @POST("client/engineer_info")
    Observable<EngineerInfo> getEngineerInfo(@Body RequestBody requestBody);

    /**
     * Returns a Call rather than an Observable, so the request runs only when the caller executes
     * or enqueues it; no token header is attached.
     */
    @POST("token/get")
    Call<TokenBean> getToken(@Body RequestBody requestBody);

    /**
     * 获取语术
     * @param requestBody
     * @param token
     * @return
     */
    @POST("session/getSpeechcraft")
    Observable<Speechcraft> getSpeechcraft(@Header("token") String token, @Body RequestBody requestBody);

    @POST("client/isblack")
    Observable<IsBlackEntity> getIsBlack(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * 画质信息
     * @param token
     * @return
     */
    @POST("session/videoInfo")
    Observable<BindVideo> getVideoQuality(@Header("token") String token, @Body RequestBody requestBody);

    /**
     * Replies with the same BindVideo type as getVideoQuality.
     */
    @POST("session/bind_video")
    Observable<BindVideo> getBindVideo(@Header("token") String token, @Body RequestBody requestBody);

}
