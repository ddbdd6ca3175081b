package com.renvozo.library.util.Debug;

import android.util.Log;

/**
 * The util library's logger. Messages at or above {@link #level} go to android.util.Log; the
 * default level NONE keeps it quiet.
 */
public final class Debug {
    private static final String TAG = "Debug";

    public enum DebugLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        NONE
    }

    public static DebugLevel level = DebugLevel.NONE;

    private Debug() {
    }

    private static boolean enabled(DebugLevel at) {
        return level.ordinal() <= at.ordinal();
    }

    public static void log(String msg) {
        log(TAG, msg, null);
    }

    public static void log(String tag, String msg, Throwable tr) {
        if (enabled(DebugLevel.DEBUG)) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void d(Throwable tr) {
        log(TAG, "", tr);
    }

    public static void e(Throwable tr) {
        if (enabled(DebugLevel.ERROR)) {
            Log.e(TAG, "", tr);
        }
    }

    public static void logException(Throwable tr) {
        e(tr);
    }

    public static void printException(Throwable tr) {
        e(tr);
    }
}
