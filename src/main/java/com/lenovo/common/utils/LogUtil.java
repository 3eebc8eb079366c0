package com.lenovo.common.utils;

import android.util.Log;

/**
 * The app's log: everything goes to logcat under one tag.
 */
public class LogUtil {
    private static final String TAG = "LenovoService";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
