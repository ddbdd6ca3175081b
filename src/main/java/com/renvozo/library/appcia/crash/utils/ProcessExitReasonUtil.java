/*
 * Reads the process-exit history Android records for a package.
 */
package com.renvozo.library.appcia.crash.utils;

import android.app.ActivityManager;

import java.util.List;

public final class ProcessExitReasonUtil {
    public static List queryHistoricalExitReasons(ActivityManager activityManager, String packageName, int maxNum) {
        // Pid 0 matches exits from any process, and maxNum caps the list;
        // getHistoricalProcessExitReasons needs API level 30 or higher.
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, maxNum);
    }
}
