// Stand-in for the hjq ToastUtils library (not served). The app only initialises it (its toasts go through
// its own com.dallario.www.util.ToastUtils), and Android's Toast needs no set-up, so init has nothing to do.
package com.hjq.toast;

import android.app.Application;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void init(Application application) {
    }
}
