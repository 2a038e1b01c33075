/*
 * Debounces clicks across the whole app with one static timestamp, so an accepted click on one
 * button also blocks a quick click on any other.
 */
package com.evlario.wusylibrary.util;

import android.os.SystemClock;

/**
 * 防止按钮快速重复点击
 */
public class ButtonUtils {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starting at -500 lets the first call pass even when elapsedRealtime is under 500 ms: at
     * now=100, 100-(-500)=600, which is not below 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * @return 距上一次有效点击不足MIN_CLICK_DELAY_TIME时为false
     */
    public static synchronized boolean noFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves lastClickTime alone, so the window runs from the last accepted
        // click: clicks at 0, 300 and 600 ms give true, false, true.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
