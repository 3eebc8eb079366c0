/*
 * Wraps one private SharedPreferences file in a singleton that is created lazily under
 * synchronization. Reads fall back to an empty string or false, and each write is applied in the
 * background.
 */
package com.lenovo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store (signed-in uid, login flags, the latest device type, ...).
 */
public class SharePreferenceUtils {
    private static final String NAME = "lenovo_service";
    private static SharePreferenceUtils instance;
    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        // Using the application context keeps the singleton from holding on to whichever activity
        // or service first asked for it.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharePreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharePreferenceUtils(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as "", so a caller cannot tell an unset value from a stored empty
        // string.
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value, but a crash just after may lose it.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoo(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    public void saveBoo(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }
}
