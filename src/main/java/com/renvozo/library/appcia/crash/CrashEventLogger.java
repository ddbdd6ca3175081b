/*
 * Crash callback that hands each crash log path and summary to the shared crash module, plus a
 * static helper for error logging with a throwable.
 */
package com.renvozo.library.appcia.crash;

import com.renvozo.picchi.foundation.util.SafeLogger;

import xcrash.ICrashCallback;

public final class CrashEventLogger implements ICrashCallback {
    /**
     * Joins message and body in that order into one string, then logs it through the given logger
     * under tag t with the throwable attached.
     */
    public static void logWithThrowable(String message, String body, SafeLogger logger, String t, Throwable tr) {
        logger.error(t, new StringBuilder(message).append(body).toString(), tr);
    }

    @Override
    public void onCrash(String crashLogPath, String crashSummary) {
        MTCrashInternal.INSTANCE.onCrashCallback(crashLogPath, crashSummary);
    }
}
