/* Stand-in for the Tencent iLive/AV SDK (a video device and renderer, not served by any registry): calls succeed through their callbacks. */
package com.tencent.av.utils;

import android.util.Log;

public class QLog {
    public static final int CLR = 2;

    public static boolean isColorLevel() {
        return true;
    }

    public static void d(String tag, int level, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, int level, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
