package com.dallario.www.util;

/**
 * Click throttles. Each returns true when the click may go ahead, false for a repeat within
 * MIN_DELAY_TIME of the last accepted one. The two keep separate clocks, so a like/buy tap does
 * not block a navigation tap.
 */
public class ClickUtils {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;
    private static long lastLikeClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isLikeClick() {
        long now = System.currentTimeMillis();
        if (now - lastLikeClickTime < MIN_DELAY_TIME) {
            return false;
        }
        lastLikeClickTime = now;
        return true;
    }
}
