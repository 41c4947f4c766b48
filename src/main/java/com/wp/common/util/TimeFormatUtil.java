/*
 * Formats a duration in milliseconds as zero-padded minutes and seconds.
 */
package com.wp.common.util;

import java.util.Locale;

public class TimeFormatUtil {

    /* 毫秒转为 分:秒，如 125000 → 02:05 */
    public static String formatTime1(int millis) {
        // Negative input counts as 0, and minutes are not capped at 59: 3600000 gives 60:00.
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
