package com.beldetor.business.aution.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储 (SharedPreferences "cw_business")
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "cw_business";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, "" when nothing is stored under key. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** A null value removes the key. */
    public static void saveString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }
}
