package com.renvozo.core.types;

import android.util.Log;

/**
 * Stand-in for the image core's native debug log (libmttypes, not available here): the same
 * calls, written to android.util.Log.
 */
public class NDebug {

    public enum DebugLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARNING,
        ERROR,
        NONE
    }

    /** Current level of the core's log. */
    public static DebugLevel level = DebugLevel.NONE;

    /** Level used by the timing logs. */
    public static DebugLevel a = DebugLevel.NONE;

    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String msg) {
        Log.e("NDebug", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
