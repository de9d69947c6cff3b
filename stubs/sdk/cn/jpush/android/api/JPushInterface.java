// Stand-in for the JPush SDK's JPushInterface (not served; push is not rebuilt): no push service is
// started, so there is nothing to initialise or log.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
