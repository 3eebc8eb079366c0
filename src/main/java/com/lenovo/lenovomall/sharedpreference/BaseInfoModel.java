/*
 * Counts launches and stamps launch times in the "returnCountData" store, then writes device and
 * app facts as strings into SharePre's store. saveInfo raises returnCount and sets LastTime on
 * every call, but sets appFirstTime only while it still reads 0, so the first launch is kept. The
 * same count is then copied into SharePre, which must be opened before its saveData calls.
 */
package com.lenovo.lenovomall.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lenovo.lenovomall.util.NSNumberUtil;

/**
 * Records this launch: the device and app facts in SharePre, the visit count, and the first and
 * last launch times in "returnCountData".
 */
public class BaseInfoModel {
    private final NSNumberUtil numberUtil;

    public BaseInfoModel(Context context) {
        numberUtil = new NSNumberUtil(context);
    }

    public void saveInfo(Context context) {
        SharedPreferences launches = context.getSharedPreferences("returnCountData", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // A missing count reads as 0, so the first launch stores 1 and the third stores 3.
        int count = launches.getInt("returnCount", 0) + 1;
        SharedPreferences.Editor editor = launches.edit().putInt("returnCount", count).putLong("LastTime", now);
        if (launches.getLong("appFirstTime", 0) == 0) {
            editor.putLong("appFirstTime", now);
        }
        // commit writes synchronously, so the count is stored before SharePre is filled.
        editor.commit();

        // Null selects the NAME store; saveData writes to whichever store was opened last.
        SharePre.openReadSharePre(context, null);
        SharePre.saveData("webSite", context.getPackageName());
        // Reuses the stored code, or makes a random UUID and stores it when none exists.
        SharePre.saveData("uniqueCode", numberUtil.getUniqueCode(context));
        SharePre.saveData("returnCount", String.valueOf(count));
        SharePre.saveData("version", versionName(context));
        SharePre.saveData("channel", "official");
        SharePre.saveData("models", Build.MODEL);
        SharePre.saveData("systems", Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width then height in pixels, e.g. "1080*1920".
        SharePre.saveData("screenSize", metrics.widthPixels + "*" + metrics.heightPixels);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when there is no telephony service.
        SharePre.saveData("operators", telephony == null ? "" : telephony.getNetworkOperatorName());
        SharePre.saveData("type", "android");
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
