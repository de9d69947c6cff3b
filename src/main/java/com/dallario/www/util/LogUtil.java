package com.dallario.www.util;

import android.util.Log;

import com.dallario.www.BuildConfig;

/**
 * Debug logging that is silent in release builds.
 */
public class LogUtil {

    public static void loge(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // Callers pass response bodies, which are null on error responses.
            Log.e(tag, String.valueOf(msg));
        }
    }
}
