package com.dallario.www.util;

import android.app.Activity;

/**
 * Gives every base screen its starting status bar colour (an ARGB value; 0 is transparent)
 * before the screen's own initView may change it.
 */
public class StatusBarCompat {

    public static void compat(Activity activity, int statusColor) {
        StatusBarUtil.setStatusBarColor(activity, statusColor);
    }
}
