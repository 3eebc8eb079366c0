package com.lenovo.getui.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * What the push registration says about this phone and app.
 */
public class PhoneInfoUtils {

    /** The phone's model. */
    public static String getClientName() {
        return Build.MODEL;
    }

    /** The phone's Android version. */
    public static String getClientVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
