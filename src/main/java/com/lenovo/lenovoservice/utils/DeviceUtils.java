package com.lenovo.lenovoservice.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lenovo.common.utils.SharePreferenceUtils;
import com.lenovo.lenovoservice.constants.RequestParams;

import java.lang.reflect.Method;

import lenovo.chatservice.utils.ChatApplication;
import lenovo.chatservice.utils.NetUtils;

/**
 * Facts about this device: its network, identity, serial number, screen and state.
 */
public class DeviceUtils {
    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    public static boolean isNetAvalible(Context context) {
        return NetUtils.isNetworkAvailable(context);
    }

    /** 1 on Wi-Fi, 2 on a mobile network, 0 without network. */
    public static int getAvalibleNetWorkState() {
        int type = NetUtils.getNetWorkType(ChatApplication.getInstance().getContext());
        if (type == NetUtils.NETWORK_NONE) {
            return 0;
        }
        return type == NetUtils.NETWORK_WIFI ? 1 : 2;
    }

    /** The phone's IMEI, else its Android id, else an id made once for this installation. */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = telephony == null ? null : telephony.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharePreferenceUtils preferences = SharePreferenceUtils.getInstance(context);
            id = preferences.getString("device_id");
            if (TextUtils.isEmpty(id)) {
                id = java.util.UUID.randomUUID().toString().replace("-", "");
                preferences.saveString("device_id", id);
            }
        }
        return id;
    }

    /** The screen's width (which 0) or height (which 1) in pixels. */
    public static int getMesure(int which, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return which == 0 ? metrics.widthPixels : metrics.heightPixels;
    }

    /** The serial number a Lenovo device keeps in its system properties; "" elsewhere. */
    public static String getSerialNumber() {
        String sn = systemProperty(RequestParams.SYSTEM_PROPERTY);
        return TextUtils.isEmpty(sn) ? systemProperty(RequestParams.SYSTEM_PROPERTYS) : sn;
    }

    public static String getAndroidOsSystemProperties() {
        return getSerialNumber();
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** True when no activity of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return true;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /** True while the user can see the screen: it is on and not behind the lock screen. */
    public static boolean isLocked(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return power != null && power.isInteractive() && (keyguard == null || !keyguard.isKeyguardLocked());
    }

    /** True when location (GPS or network) is switched on. */
    public static boolean isOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** True for a touch that follows the previous one within half a second. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }
}
