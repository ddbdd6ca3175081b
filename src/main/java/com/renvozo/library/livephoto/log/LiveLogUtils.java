/*
 * Wraps android.util.Log so that every tag gets a shared prefix and messages below a configurable
 * level are dropped. Each level has a core method taking tag, message and throwable. It checks the
 * threshold, joins sTag with the caller's tag and calls Log with or without the throwable. Shorter
 * overloads fill in an empty tag, an empty message or a null throwable and delegate to it. Tag and
 * level are process-wide statics read on every call.
 */
package com.renvozo.library.livephoto.log;

import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class LiveLogUtils {
    private static String sTag = "[LivephotoKit]";
    private static boolean sDebug = false;
    /**
     * Defaults to Log.DEBUG, which is 3, so with the thresholds below, v (1) and d (2) are
     * suppressed while i, w and e pass.
     */
    private static int sLoggerLevel = Log.DEBUG;
    public static LogProxy sLiveLogProxy;

    /**
     * Accepts 0 to 7 and throws IllegalArgumentException otherwise. Each method passes when this
     * level is at most its threshold: v 1, d 2, i 3, w 4, e 5, so 0 or 1 lets everything through
     * and 6 or 7 silences every method.
     */
    public static void setLogLevel(int loggerLevel) {
        if (loggerLevel < 0 || loggerLevel > 7) {
            throw new IllegalArgumentException("pLoggerLevel is not valid:" + loggerLevel);
        }
        sLoggerLevel = loggerLevel;
    }

    public static int getsLoggerLevel() {
        return sLoggerLevel;
    }

    public static void setTag(String paramTag) {
        sTag = paramTag;
    }

    public static String getTag() {
        return sTag;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Logs the change at warn level, so it appears only while the level is 4 or lower.
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
        w(sTag, "setDebug:" + debug);
    }

    public static void setLiveLogProxy(LogProxy logProxy) {
    }

    /**
     * True when the configured level is at or below the threshold; level 3 passes 4 (warn) but not
     * 2 (debug).
     */
    private static boolean isSameOrLessThan(int logLevel) {
        return sLoggerLevel <= logLevel;
    }

    public static void i(String msg) {
        i("", msg, null);
    }

    public static void e(String msg) {
        e("", msg, null);
    }

    public static void d(String msg) {
        d("", msg, null);
    }

    public static void d(String tag, String message, Throwable t) {
        if (isSameOrLessThan(2)) {
            // Joined without a separator: sTag "[LivephotoKit]" and tag "Img" give
            // "[LivephotoKit]Img"; the one-argument overloads pass "", leaving sTag alone.
            String fullTag = sTag + tag;
            if (t == null) {
                Log.d(fullTag, message);
                return;
            }
            Log.d(fullTag, message, t);
        }
    }

    public static void d(String tag, String message) {
        d(tag, message, null);
    }

    /**
     * When withThread is true, ", " and the current thread's name are appended; "start" on thread
     * main becomes "start, main".
     */
    public static void d(String tag, String msg, boolean withThread) {
        if (withThread) {
            msg = new StringBuilder(msg).append(", ").append(Thread.currentThread().getName()).toString();
        }
        d(tag, msg, null);
    }

    public static void d(String tag, Throwable t) {
        d(tag, "", t);
    }

    public static void e(String tag, String message, Throwable t) {
        if (isSameOrLessThan(5)) {
            String fullTag = sTag + tag;
            if (t == null) {
                Log.e(fullTag, message);
                return;
            }
            Log.e(fullTag, message, t);
        }
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, Throwable t) {
        e(tag, "", t);
    }

    public static void e(Throwable t) {
        e("", t);
    }

    public static void w(String tag, String message, Throwable t) {
        if (isSameOrLessThan(4)) {
            String fullTag = sTag + tag;
            if (t == null) {
                Log.w(fullTag, message);
                return;
            }
            Log.w(fullTag, message, t);
        }
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void w(String tag, Throwable t) {
        w(tag, "", t);
    }

    public static void w(String msg) {
        w("", msg, null);
    }

    public static void i(String paramTag, String message, Throwable t) {
        if (isSameOrLessThan(3)) {
            String fullTag = sTag + paramTag;
            if (t == null) {
                Log.i(fullTag, message);
                return;
            }
            Log.i(fullTag, message, t);
        }
    }

    public static void i(String paramTag, String message) {
        i(paramTag, message, null);
    }

    public static void i(String paramTag, String msg, boolean withThread) {
        if (withThread) {
            msg = new StringBuilder(msg).append(", ").append(Thread.currentThread().getName()).toString();
        }
        i(paramTag, msg, null);
    }

    public static void i(String paramTag, Throwable t) {
        i(paramTag, "", t);
    }

    public static void v(String tag, String message, Throwable t) {
        if (isSameOrLessThan(1)) {
            String fullTag = sTag + tag;
            if (t == null) {
                Log.v(fullTag, message);
                return;
            }
            Log.v(fullTag, message, t);
        }
    }

    public static void v(String tag, String message) {
        v(tag, message, null);
    }

    public static void v(String paramTag, Throwable t) {
        v(paramTag, "", t);
    }

    /**
     * Brackets the tag, so "Live" becomes "[Live]", and installs it before validating the level,
     * so an invalid level still changes the tag before throwing.
     */
    public static void setLogLevel(String tag, int loggerLevel) {
        String paramTag = "[" + tag + "]";
        setTag(paramTag);
        setLogLevel(loggerLevel);
    }
    public static interface LogProxy {}
}
