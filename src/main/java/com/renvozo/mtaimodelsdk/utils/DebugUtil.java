/*
 * Logs through android.util.Log under the shared LogUtil.TAG, gating each level on the global
 * LogUtil.enabled switch and LogUtil.isLoggable. setDebug flips that switch for every LogUtil
 * user, and the tag is replaced only once an instance is first obtained through getInstance.
 */
package com.renvozo.mtaimodelsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import app.storage2.LogUtil;

/**
 * This is a singleton logger. Each method writes only when the global LogUtil.enabled flag is set
 * and LogUtil accepts that level.
 */
public class DebugUtil {

    private LogAddListener onLogAddListener;
    private LogPrintListener onLogPrintListener;
    private boolean logCallbackEnable = false;

    public interface LogAddListener {
    }

    public interface LogPrintListener {
    }

    private static final String TAG = "AIDispatchLog";

    /**
     * Static and creates no instance, so calling only this leaves LogUtil.TAG as it was until
     * getInstance runs.
     */
    public static void setDebug(boolean debug) {
        LogUtil.enabled = debug;
    }

    public static DebugUtil getInstance() {
        return DebugUtil.InstanceHolder.instance;
    }

    public void d(String message) {
        if (LogUtil.enabled && LogUtil.isLoggable(Log.DEBUG)) {
            Log.d(LogUtil.TAG, message);
        }
    }

    public void e(String message) {
        if (LogUtil.enabled && LogUtil.isLoggable(Log.ERROR)) {
            Log.e(LogUtil.TAG, message);
        }
    }

    public void i(String message) {
        if (LogUtil.enabled && LogUtil.isLoggable(Log.INFO)) {
            Log.i(LogUtil.TAG, message);
        }
    }

    /**
     * Same level and tag as i; the two calls behave identically.
     */
    public void i2(String message) {
        if (LogUtil.enabled && LogUtil.isLoggable(Log.INFO)) {
            Log.i(LogUtil.TAG, message);
        }
    }

    public void v(String message) {
        if (LogUtil.enabled && LogUtil.isLoggable(Log.VERBOSE)) {
            Log.v(LogUtil.TAG, message);
        }
    }

    public void w(String message) {
        if (LogUtil.enabled && LogUtil.isLoggable(Log.WARN)) {
            Log.w(LogUtil.TAG, message);
        }
    }

    public void setLogCallbackEnable(boolean logCallbackEnable) {
        this.logCallbackEnable = logCallbackEnable;
    }

    public void setOnLogAddListener(LogAddListener listener) {
    }

    public void setOnLogPrintListener(LogPrintListener listener) {
    }

    /**
     * Runs on the first getInstance call. It replaces the shared LogUtil.TAG with
     * "AIDispatchLog", so every later log line uses that tag.
     */
    private DebugUtil() {
        if (!TextUtils.isEmpty(TAG)) {
            LogUtil.TAG = TAG;
        }
    }

    /**
     * The holder delays building the instance, and with it the TAG change, until getInstance first
     * touches it; JVM class initialization runs that creation once even across threads.
     */
    public static final class InstanceHolder {
        public static final DebugUtil instance = new DebugUtil();
    }
}
