package com.dallario.www.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The open screens that registered with addActivity, so a flow can close a group of them at once
 * (back to the main screen, or the login screen after a third-party sign-in). Classes are matched
 * by name so this stays free of the screens it closes.
 */
public class ActivityCollectorUtil {
    private static final String MAIN_ACTIVITY = "com.dallario.www.MainActivity";
    private static final String LOGIN_ACTIVITY = "com.dallario.www.login.ui.activity.LoginActivity";
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // No screen unregisters when it closes, so the ones already destroyed are dropped here.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isDestroyed()) {
                iterator.remove();
            }
        }
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void finishAllUnLessMainActivity() {
        finishMatching(MAIN_ACTIVITY, false);
    }

    public static void finishLoginActivity() {
        finishMatching(LOGIN_ACTIVITY, true);
    }

    /**
     * Finishes and forgets every screen whose class name equals className (matching true) or
     * differs from it (matching false).
     */
    private static void finishMatching(String className, boolean matching) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (className.equals(activity.getClass().getName()) == matching) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
