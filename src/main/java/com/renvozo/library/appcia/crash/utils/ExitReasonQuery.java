/*
 * Returns up to maxNum recorded process exit reasons for package appName; pid 0 matches every
 * process of that package.
 */
package com.renvozo.library.appcia.crash.utils;

import android.app.ActivityManager;

import java.util.List;

public final class ExitReasonQuery {
    public static List getHistoricalExitReasons(ActivityManager activityManager, String appName, int maxNum) {
        return activityManager.getHistoricalProcessExitReasons(appName, 0, maxNum);
    }
}
