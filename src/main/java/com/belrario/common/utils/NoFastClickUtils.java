/*
 * Debounces clicks with one static timestamp shared by every caller. Example: clicks at 1000, 1300
 * and 1600 ms give false, true, false. The ignored click at 1300 does not move lastClickTime, so
 * 1600 is measured from 1000.
 */
package com.belrario.common.utils;

/**
 * 防止快速重复点击
 */
public class NoFastClickUtils {
    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    /**
     * @return 距上一次点击不足 MIN_CLICK_DELAY_TIME 时为 true（本次点击应忽略）
     */
    public static synchronized boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
