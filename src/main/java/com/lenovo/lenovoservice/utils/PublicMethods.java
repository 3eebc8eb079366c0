package com.lenovo.lenovoservice.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lenovo.lenovoservice.base.BaseActivity;
import com.lenovo.lenovoservice.ui.BindSelectorActivity;

/**
 * Helpers several screens share.
 */
public class PublicMethods {
    /** MainActivity's request code for the bind selector's choice. */
    public static final int REQUEST_BIND_SELECTOR = 1004;

    public static boolean isMobileNO(String mobile) {
        return StringUtils.isMatch(mobile, 0);
    }

    public static void openWifiSetting(Activity activity, String action) {
        openSystemSetting(activity, action);
    }

    public static void openSystemSetting(Activity activity, String action) {
        activity.startActivity(new Intent(action));
    }

    /** Opens the choice of how to bind a device (scan, type or read this device's number). */
    public static void openBindSelectorAct(Activity activity) {
        Intent intent = new Intent(activity, BindSelectorActivity.class);
        intent.putExtra(BaseActivity.BUNDLE_KEY, new Bundle());
        activity.startActivityForResult(intent, REQUEST_BIND_SELECTOR);
    }
}
