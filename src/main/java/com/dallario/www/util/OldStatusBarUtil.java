package com.dallario.www.util;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * The plain-screen status bar call: a bar colour from a colour resource, with dark icons when
 * isTextDark is true. Icons are left as they are when it is false. Works through StatusBarUtil.
 */
public class OldStatusBarUtil {

    public static void setStatusBarMode(Activity activity, boolean isTextDark, int colorId) {
        StatusBarUtil.setStatusBarColor(activity, ContextCompat.getColor(activity, colorId));
        if (isTextDark) {
            StatusBarUtil.setStatusBarDarkTheme(activity, true);
        }
    }
}
