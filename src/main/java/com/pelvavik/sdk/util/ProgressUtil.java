/*
 * Converts bytes done and total bytes into a whole percentage, 0 when total isn't positive.
 */
package com.pelvavik.sdk.util;

/**
 * 下载进度百分比.
 */
public class ProgressUtil {

    public static int calculatePercent(int soFar, int total) {
        if (total <= 0) {
            return 0;
        }
        // Long arithmetic: 30,000,000 × 100 would overflow int. 50 of 200 gives 25.
        return (int) (soFar * 100L / total);
    }
}
