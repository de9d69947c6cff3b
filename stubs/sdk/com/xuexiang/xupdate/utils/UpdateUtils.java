// Stand-in for XUpdate's UpdateUtils (not served): the installed app's version code.
package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UpdateUtils {
    private UpdateUtils() {
    }

    /** The version code from the package manager, or -1 when the package is unknown. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
