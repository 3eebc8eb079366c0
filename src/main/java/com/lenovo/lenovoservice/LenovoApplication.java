package com.lenovo.lenovoservice;

import android.app.Application;

import com.lenovo.getui.utils.GetuiAppContext;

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
        GetuiAppContext.setGetuiAppContext(getApplicationContext());
    }
}
