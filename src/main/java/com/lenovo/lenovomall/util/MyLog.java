package com.lenovo.lenovomall.util;

import android.util.Log;

/**
 * The analytics library's log, silent unless FinalContent.logflag is set.
 */
public class MyLog {
    public static void e(String tag, String msg) {
        if (FinalContent.logflag) {
            Log.e("PassParameter" + tag, String.valueOf(msg));
        }
    }
}
