// Stand-in for the Alipay SDK's AuthTask (not served; third-party sign-in is not rebuilt): every
// authorisation answers resultStatus "6001" (the user cancelled), with no auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
