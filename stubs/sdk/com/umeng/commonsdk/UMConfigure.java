// Stand-in for the Umeng common SDK's UMConfigure (not served; analytics is not rebuilt): init has nothing
// to set up.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
