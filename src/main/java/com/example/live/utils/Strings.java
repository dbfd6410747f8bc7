/*
 * Formats second counts as playback time text, zero-padded, adding an hour field only when needed.
 */
package com.example.live.utils;

import java.util.Locale;

/**
 * 字符串格式化
 */
public class Strings {

    /**
     * 秒数转为播放时间，如65秒为"01:05"，超过一小时为"01:01:05"
     */
    public static String getTime(int seconds) {
        // Negative input is clamped, so -5 gives "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        // Example with 3665: hour = 1, minute = 65 / 60 = 1, second = 5, giving "01:01:05"; 65
        // gives "01:05".
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }
}
