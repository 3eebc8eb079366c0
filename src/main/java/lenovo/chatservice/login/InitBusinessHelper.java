/*
 * Sets up the live and IM SDKs, crash reporting and IM message settings at startup, and holds an
 * IM re-login routine. initApp initializes the live SDK first and only then the live manager. That
 * manager's config routes live room messages to the shared MessageEvent, which
 * VideoWindowPresenter observes.
 */
package lenovo.chatservice.login;

import android.content.Context;
import android.util.Log;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

import lenovo.chatservice.live.message.MessageEvent;
import lenovo.chatservice.tim.TIMManagerSetting;
import lenovo.chatservice.video.avvideo.utils.CrashHandler;

public class InitBusinessHelper {

    public static String TAG = "InitBusinessHelper";

    /**
     * 初始化app
     */
    public static void initApp(Context context) {
        //初始化SDK
        ILiveSDK.getInstance().initSdk(context, 1400014173, Integer.valueOf("0000"));

        //直播间信息监听器
        ILVLiveConfig liveConfig = new ILVLiveConfig();
        liveConfig.setLiveMsgListener(MessageEvent.getInstance());
        ILVLiveManager.getInstance().init(liveConfig);

        //初始化crash上报组件
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(context);

        //消息监听器
        TIMManagerSetting.getInstance().initSetting(context);
    }

    /**
     * 重新登录IM
     */
    private static void reLoginIM(final String identify, String userSig) {
        // The IM user is built with the same app ID literal passed to initSdk, so the re-login
        // targets the same app. Its result is only logged.
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf("0000"));
        user.setAppIdAt3rd(String.valueOf(1400014173));
        user.setIdentifier(identify);
        TIMManager.getInstance().login(
                1400014173, user, userSig, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.i(TAG,"重新登录失败 ：" + code+"|"+ desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(TAG,"重新登录成功");
                    }
                });
    }
}
