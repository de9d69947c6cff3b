package com.dallario.www.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to app-private SharedPreferences files by name ("config", "IM", "guide", "cache",
 * "cross_info"...). Unlike CommonSP, which keeps one fixed file, every call names its file.
 */
public class SharedUtils {

    private static SharedPreferences getSp(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String fileName, String key, String defValue) {
        return getSp(context, fileName).getString(key, defValue);
    }

    public static boolean getValue(Context context, String fileName, String key, boolean defValue) {
        return getSp(context, fileName).getBoolean(key, defValue);
    }

    public static void putValue(Context context, String fileName, String key, String value) {
        getSp(context, fileName).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String fileName, String key, boolean value) {
        getSp(context, fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * Empties the whole file, e.g. "config" on account cancellation drops the token and the login
     * flag together.
     */
    public static void clearValue(Context context, String fileName) {
        getSp(context, fileName).edit().clear().apply();
    }
}
