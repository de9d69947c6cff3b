package com.dallario.www.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: the layouts are drawn for a screen DESIGN_WIDTH_DP wide, so the density is
 * set to make the screen exactly that many dp wide, for the application and for every activity
 * as it is created. Text scales with it, keeping the system's text-to-density ratio.
 */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH_DP = 375f;

    public static void setup(Application application) {
        adapt(application.getResources().getDisplayMetrics());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity.getResources().getDisplayMetrics());
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(DisplayMetrics metrics) {
        float targetDensity = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.scaledDensity = targetDensity * (metrics.scaledDensity / metrics.density);
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);
    }
}
