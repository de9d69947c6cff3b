// Stand-in for Umeng share's PlatformConfig (not served): the share platforms' app keys. Sharing goes
// through Android's share sheet here, which needs none, so they are not kept.
package com.umeng.socialize;

public final class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
