/*
 * Sends error and debug messages to the Android log under one fixed tag.
 */
package lenovo.chatservice.utils;

import android.util.Log;

/**
 * The chat module's log.
 */
public class LogUtil {
    private static final String TAG = "ChatService";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
