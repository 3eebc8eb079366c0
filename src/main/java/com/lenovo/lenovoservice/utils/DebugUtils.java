/*
 * Shows short toasts through one shared instance and writes debug log lines through a static
 * method.
 */
package com.lenovo.lenovoservice.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Short messages to the user, and debug logging.
 */
public class DebugUtils {
    private static final DebugUtils INSTANCE = new DebugUtils();

    public static DebugUtils getInstance() {
        return INSTANCE;
    }

    /** A debug log line. */
    public static void DLog(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public void dToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * textId is a string resource id, which Toast resolves.
     */
    public void dToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
