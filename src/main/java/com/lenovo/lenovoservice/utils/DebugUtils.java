package com.lenovo.lenovoservice.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public class DebugUtils {
    private static final DebugUtils INSTANCE = new DebugUtils();

    public static DebugUtils getInstance() {
        return INSTANCE;
    }

    public void dToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void dToast(Context context, int textId) {
        Toast.makeText(context, textId, Toast.LENGTH_SHORT).show();
    }
}
