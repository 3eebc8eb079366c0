package com.lenovo.lenovoservice;

import android.app.Application;

import com.lenovo.getui.utils.GetuiAppContext;
import com.lenovo.lenovoservice.utils.LenovoPassParameter;
import com.lenovo.tencentmap.location.TencentLocationUtil;

import lenovo.chatservice.login.InitBusinessHelper;
import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.CrashUtil;
import lenovo.chatservice.utils.Foreground;

/**
 * The application: runs the one-time setup of the app's modules when the process starts.
 */
public class LenovoApplication extends Application {

    /**
     * 0 until Umeng has been registered once in this process (BaseActivity sets it to 1).
     */
    public static int IS_REGISTER_UMENG = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        ChatApplication.getInstance().setContext(this);
        GetuiAppContext.setGetuiAppContext(getApplicationContext());
        CrashUtil.getInstance().setContext(this);
        Foreground.init(this);
        InitBusinessHelper.initApp(this);
        TencentLocationUtil.getInstance().startLocation(this);
        LenovoPassParameter.getInstance(this);
    }
}
