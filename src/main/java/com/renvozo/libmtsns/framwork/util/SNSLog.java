package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * Log of the share SDK, under one tag; a and d are debug lines, b is an error line.
 */
public final class SNSLog {

    private static final String TAG = "SNS";

    private SNSLog() {
    }

    public static void a(String msg) {
        debug(msg);
    }

    public static void b(String msg) {
        error(msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
