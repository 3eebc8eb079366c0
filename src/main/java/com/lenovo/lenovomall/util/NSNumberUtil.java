package com.lenovo.lenovomall.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lenovo.lenovomall.sharedpreference.SharePre;

import java.net.URI;
import java.util.UUID;

/**
 * The analytics settings, read from the application's meta-data (PHPSTAT_URL, PHPSTAT_PERIOD,
 * PHPSTAT_LOG), and the device facts sent with every event.
 */
public class NSNumberUtil {
    private final Bundle metaData;

    public NSNumberUtil(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.e("", e.toString());
        }
        metaData = data == null ? new Bundle() : data;
    }

    /** A code that stays the same for this installation. */
    public String getUniqueCode(Context context) {
        SharePre.openReadSharePre(context, null);
        String code = SharePre.readData("uniqueCode");
        if (code == null || code.isEmpty()) {
            code = UUID.randomUUID().toString();
            SharePre.saveData("uniqueCode", code);
        }
        return code;
    }

    /**
     * The collector's address, ending in '?' or '&'. The lenovo.server setting, when given, takes
     * the place of its scheme, host and port.
     */
    public String getUrl(Context context) {
        String url = metaData.getString("PHPSTAT_URL", "");
        String server = System.getProperty("lenovo.server");
        if (server == null || server.isEmpty() || url.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        return server.replaceAll("/+$", "") + uri.getRawPath() + "?" + query;
    }

    public boolean getLogFlag(Context context) {
        return metaData.getBoolean("PHPSTAT_LOG", false);
    }

    /** Seconds between two sends; 0 leaves the timer's default. */
    public int getPeriodtime(Context context) {
        return metaData.getInt("PHPSTAT_PERIOD", 0);
    }

    public String getMobileType() {
        return Build.MODEL;
    }

    public String getMobileSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public String getNetType(Context context) {
        switch (NetStatus.getAPNType(context)) {
            case NetStatus.WIFI:
                return "wifi";
            case NetStatus.MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    public long getTime() {
        return System.currentTimeMillis();
    }
}
