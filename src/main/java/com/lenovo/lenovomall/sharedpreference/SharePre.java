package com.lenovo.lenovomall.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics library's stored base facts (site, unique code, visit count, version, device).
 */
public class SharePre {
    public static final String NAME = "passParameter";
    private static SharedPreferences preferences;

    /** Opens the store under name, or under NAME when name is null. */
    public static void openReadSharePre(Context context, String name) {
        preferences = context.getSharedPreferences(name == null ? NAME : name, Context.MODE_PRIVATE);
    }

    public static String readData(String key) {
        return preferences.getString(key, "");
    }

    public static void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
