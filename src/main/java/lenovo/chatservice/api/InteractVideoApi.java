/*
 * Builds JSON request bodies for the chat-session backend and hands them to the Retrofit interface
 * InteractVideoService, returning RxJava Observables. One OkHttpClient is created once, when the
 * class loads, and shared by every instance, while each constructor call builds its own Retrofit
 * around it. Most methods put their arguments into an org.json object, wrap its text as a UTF-8
 * JSON RequestBody, read the current token from UserM, and schedule the request on the IO
 * scheduler. The two video methods instead serialize a bean with Gson and pass its text through
 * the shared requestJson field.
 */
package lenovo.chatservice.api;

import com.google.gson.Gson;
import com.lenovo.common.utils.MD5Util;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lenovo.chatservice.bean.AdVideo;
import lenovo.chatservice.bean.EngineerChatEntity;
import lenovo.chatservice.bean.EngineerCreateEntity;
import lenovo.chatservice.bean.EngineerVideoEntity;
import lenovo.chatservice.bean.IsBlackEntity;
import lenovo.chatservice.bean.ResponseDevice;
import lenovo.chatservice.bean.ResponseSessionInfo;
import lenovo.chatservice.bean.SessionData;
import lenovo.chatservice.bean.SessionStatusUpdate;
import lenovo.chatservice.model.UserM;
import lenovo.chatservice.tips.Speechcraft;
import com.lenovo.getui.device.ServerSettingInterceptor;

import lenovo.chatservice.utils.HttpLoggingInterceptor;
import lenovo.chatservice.utils.LogUtil;
import lenovo.chatservice.video.avbean.BindVideo;
import lenovo.chatservice.video.avbean.VideoIdBean;
import lenovo.chatservice.video.avbean.VideoQualityBean;
import lenovo.chatservice.video.service.VideoQuality;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.platform.Platform;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class InteractVideoApi {

    /**
     * Set by the static initializer before any constructor can run, so every instance's Retrofit
     * is built on a non-null client.
     */
    private static OkHttpClient mOkHttpClient;

    private InteractVideoService mInteractVideoService;
    /**
     * Holds the last JSON text built by getVideoQualityData or getBindVideoData; both overwrite
     * it, but each turns it into a RequestBody before returning, so a later call does not alter an
     * earlier body.
     */
    private String requestJson;

    static {
        initOkHttpClient();
    }

    public InteractVideoApi() {

        // Gson converts responses into the bean types and the RxJava adapter lets the service
        // methods return Observables; Retrofit requires the base URL to end in a slash, and the
        // relative paths in InteractVideoService resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://chat-service.example/api/v1/")
                .client(mOkHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        mInteractVideoService = retrofit.create(InteractVideoService.class);
    }

    /**
     * 初始化OKHttpClient
     */
    private static void initOkHttpClient() {

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Routes each message from the logging interceptor to OkHttp's own platform
                // logger.
                Platform.get().log(5, message, null);
            }
        };

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(logger);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);//设置Log拦截等级

        // All three timeouts are 60 seconds; application interceptors run in the order they are
        // added, so ServerSettingInterceptor sees each request before the logging interceptor.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ServerSettingInterceptor())
                .addInterceptor(httpLoggingInterceptor)   //添加拦截，
                .build();
    }

    /**
     * 从会话接口获取会话信息
     *
     * @param sessionCode
     * @return
     */
    public Observable<SessionData> getSessionData(String sessionCode) {
        // org.json drops a key whose value is null, so a null sessionCode sends an empty object; a
        // JSONException from put is only printed and the request is still built and returned.
        JSONObject json = new JSONObject();
        try {
            json.put("sessionCode", sessionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The Observable is cold: nothing is sent until it is subscribed, and subscribeOn moves
        // that network call onto the IO scheduler, but the token is read now, when this method is
        // called.
        return mInteractVideoService.getSessionDetail(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
    }

    /**
     * 获取广告视频
     *
     * @return
     */
    public Observable<AdVideo> getAdVideo() {
        // Unlike the other calls, this one sends no body and no token header.
        return mInteractVideoService.getAdVideoUrl().subscribeOn(Schedulers.io());
    }


    /**
     * 通知服务器更新会话状态
     */
    public Observable<SessionStatusUpdate> setStatus(String sessionCode, String sessionStatus) {
        JSONObject json = new JSONObject();
        try {
            json.put("sessionCode", sessionCode);
            // The status is sent exactly as the caller passes it, with no check on its value.
            json.put("sessionStatus", sessionStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mInteractVideoService.setStatus(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
    }

    /**
     * 视频列表工程师
     *
     * @param platform
     * @return
     */
    public Observable<EngineerVideoEntity> getVideoEngineerData(String platform) {
        JSONObject json = new JSONObject();
        try {
            // The platform argument travels under the key device, as in getChatEngineerData and
            // getSpeechcraftData.
            json.put("device", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mInteractVideoService.getVideoEngineerList(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
    }


    /**
     * 根据设备获取工程师列表
     *
     * @param platform
     * @return
     */
    public Observable<EngineerChatEntity> getChatEngineerData(String platform, String lenovoID) {
        JSONObject json = new JSONObject();
        try {
            json.put("device", platform);
            // JSON keys are case-sensitive: this one is lenovoId, while getSessionInformation and
            // getIsBlackData use lenovoID, so keep each as written.
            json.put("lenovoId", lenovoID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mInteractVideoService.getChatEngineerList(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
    }

    /**
     * Posts to session/create without naming an engineer; the body matches getCreatEngineerData's
     * minus userCode, with sessionSource fixed to appChat.
     */
    public Observable<EngineerCreateEntity> creatDefaultEngineer(String queueType, String sessionType, String queueCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("queueType", queueType);
            json.put("sessionSource", "appChat");
            json.put("sessionType", sessionType);
            json.put("queueCode", queueCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Observable<EngineerCreateEntity> creatEngineerEntityObservable = mInteractVideoService.getCreateEngineer(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
        return creatEngineerEntityObservable;

    }

    /**
     * 与指定工程师创建会话
     * @param queueType
     * @param sessionType
     * @param queueCode
     * @param userCode
     * @return
     */
    public Observable<EngineerCreateEntity> getCreatEngineerData(String queueType, String sessionType, String queueCode, String userCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("queueType", queueType);
            json.put("sessionSource", "appChat");
            json.put("sessionType", sessionType);
            json.put("queueCode", queueCode);
            json.put("userCode", userCode);
            // This string feeds only the log line; the request body below calls toString again on
            // the same object.
            String s = json.toString();
            LogUtil.e("与指定工程师创建会话:" + s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        Observable<EngineerCreateEntity> creatEngineerEntityObservable = mInteractVideoService.getCreateEngineer(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
        return creatEngineerEntityObservable;

    }


    public Observable<ResponseDevice> getDeviceEngineerData() {
        return mInteractVideoService.getDeviceEngineerList(UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
    }




    /**
     * 用户会话信息
     * */

    public Observable<ResponseSessionInfo> getSessionInformation(String lenovoId) {
        JSONObject json = new JSONObject();
        try {
            json.put("lenovoID", lenovoId);
            // The digest is taken over the JSON text before sign is added, so for lenovoId abc the
            // signed text is {"lenovoID":"abc"} and the sent body is that object plus the sign
            // field.
            String md5String = MD5Util.getInstance().getMD5String(json.toString(), "base64:YOUR_SIGN_KEY_HERE");
            json.put("sign", md5String);
            String s = json.toString();
            com.lenovo.common.utils.LogUtil.e("json:"+s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mInteractVideoService.getSessionInformation(requestBody, UserM.getInstance().getToken()).subscribeOn(Schedulers.io());
    }





    public Observable<Speechcraft> getSpeechcraftData(String platform) {
        JSONObject json = new JSONObject();
        try {
            json.put("device", platform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        // The service declares token before body for this endpoint; Retrofit binds arguments by
        // annotation, so only the Java argument order differs from the session calls.
        return mInteractVideoService.getSpeechcraft(UserM.getInstance().getToken(), requestBody).subscribeOn(Schedulers.io());
    }


    public Observable<IsBlackEntity> getIsBlackData(String lenovoId, String device) {
        JSONObject json = new JSONObject();
        try {
            json.put("lenovoID", lenovoId);
            // The device argument is sent under the key from.
            json.put("from", device);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        return mInteractVideoService.getIsBlack(UserM.getInstance().getToken(), requestBody).subscribeOn(Schedulers.io());
    }


    public Observable<BindVideo> getVideoQualityData(String sessionCode, ArrayList<VideoQuality> list) {
        // The body is built from the bean's sessionCode and data fields, the latter being the
        // caller's list of VideoQuality items.
        VideoQualityBean ben = new VideoQualityBean();
        ben.sessionCode = sessionCode;
        ben.data = list;
        Gson gson = new Gson();
        try {

            requestJson = gson.toJson(ben);
            LogUtil.e("quality: json=" + requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //有json字符串的请求体，就使用这个
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

        return mInteractVideoService.getVideoQuality(UserM.getInstance().getToken(), requestBody).subscribeOn(Schedulers.io());

    }


    /**
     * Same flow as getVideoQualityData, with a VideoIdBean carrying the video ids and the request
     * posted to session/bind_video.
     */
    public Observable<BindVideo> getBindVideoData(String sessionCode, ArrayList<String> videoID) {
        VideoIdBean ben = new VideoIdBean();
        ben.sessionCode = sessionCode;
        ben.videoID = videoID;
        Gson gson = new Gson();
        try {
            requestJson = gson.toJson(ben);
            LogUtil.e("record: json=" + requestJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //有json字符串的请求体，就使用这个
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);

        return mInteractVideoService.getBindVideo(UserM.getInstance().getToken(), requestBody).subscribeOn(Schedulers.io());
    }

}
