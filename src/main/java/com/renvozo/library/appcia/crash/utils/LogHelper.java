/*
 * Logs message and args through AppCIALog.e1 under tag, then returns a new StringBuilder that
 * starts with tag1 for the caller to extend.
 */
package com.renvozo.library.appcia.crash.utils;

import com.renvozo.library.appcia.base.log.AppCIALog;

public final class LogHelper {
    public static StringBuilder logAndCreateBuilder(String tag, String message, String tag1, Object[] args) {
        AppCIALog.e1(tag, message, args);
        StringBuilder builder = new StringBuilder(tag1);
        return builder;
    }
}
