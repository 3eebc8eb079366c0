/*
 * Wraps a statistics library in a single shared instance that starts the library once and then
 * passes on page, event, close and login records. getInstance stores the given context in a static
 * field on every call, and init reads that field, so the most recent caller's context is the one
 * used. Every forwarding method calls init first and drops the record when init returns false, for
 * example while the phone-state permission has not been granted.
 */
package com.lenovo.lenovoservice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.lenovo.lenovomall.entity.PassParameter;

import lenovo.chatservice.utils.LogUtil;

/**
 * 描述：统计数据类  只初始化一次
 */
public class LenovoPassParameter {
    private static Context context;

    private static LenovoPassParameter instance = null;

    private boolean isInit;

    private LenovoPassParameter(Context context) {
        // The constructor argument is unused. init relies on the static context that getInstance
        // assigns just before construction.
        init();
    }

    public static LenovoPassParameter getInstance(Context mcontext) {
        context = mcontext;
        if (instance == null) {
            synchronized (LenovoPassParameter.class) {
                if (instance == null) {
                    instance = new LenovoPassParameter(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 联想统计
     */
    public boolean init() {
        try {
            if (Build.VERSION.SDK_INT < 23) {
                // isInit makes the library start only once per instance, even though init runs
                // before every record.
                if (!isInit) {
                    LogUtil.e("初始化联想统计");
                    isInit = true;
                    PassParameter.getInstance(context);
                    PassParameter.startAppParameter();
                }
            } else {
                // From API 23 the phone-state permission is checked at runtime. If it is missing,
                // a request with code 108 is sent and false is returned, so the caller skips its
                // record. The cast to Activity means the stored context must be an Activity here;
                // otherwise the exception is caught below and false is returned.
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("请求权限");
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, 108);
                    return false;
                }
                if (!isInit) {
                    LogUtil.e("初始化联想统计");
                    isInit = true;
                    PassParameter.getInstance(context);
                    PassParameter.startAppParameter();
                }
            }
        } catch (Exception e) {
            LogUtil.e("异常：" + e.getMessage());
            return false;
        }

        return true;
    }


    /**
     * 进入页面
     */
    public void entryPageParameter(String name) {
        if (init()) {
            // The page is recorded under the simple class name of the stored context, which is
            // whichever caller last passed a context to getInstance.
            PassParameter.entryPageParameter(context.getClass().getSimpleName(), name);
        }
    }

    /**
     * 退出页面
     */
    public void exitPageParameter(String name) {
        if (init()) {
            PassParameter.exitPageParameter(context.getClass().getSimpleName(), name);
        }
    }

    /**
     * 事件统计
     */
    public void eventAnalysisParameter(String eventName) {
        if (init()) {
            PassParameter.eventAnalysisParameter(context.getClass().getSimpleName(), eventName);
        }
    }

    /**
     * 关闭应用统计
     */
    public void closeAppParameter() {
        if (init()) {
            PassParameter.closeAppParameter();
        }
    }

    /**
     * 用户登录
     */
    public void loginAccount(String lenovoId) {
        if (init()) {
            PassParameter.loginAccount(lenovoId);
        }
    }
}
