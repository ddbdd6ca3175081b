package com.renvozo.mtaimodelsdk.utils;

import android.text.TextUtils;
import android.util.Log;

import app.storage2.LogUtil2;

/**
 * This is a singleton logger. Each method writes only when the global LogUtil2.enabled flag is set
 * and LogUtil2 accepts that level.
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
     * The flag is static and shared, so it switches logging for every caller at once, not just
     * this instance.
     */
    public static void setDebug(boolean debug) {
        LogUtil2.enabled = debug;
    }

    public static DebugUtil getInstance() {
        return DebugUtil.InstanceHolder.instance;
    }

    public void d(String message) {
        if (LogUtil2.enabled && LogUtil2.isLoggable(Log.DEBUG)) {
            Log.d(LogUtil2.TAG, message);
        }
    }

    public void e(String message) {
        if (LogUtil2.enabled && LogUtil2.isLoggable(Log.ERROR)) {
            Log.e(LogUtil2.TAG, message);
        }
    }

    public void i(String message) {
        if (LogUtil2.enabled && LogUtil2.isLoggable(Log.INFO)) {
            Log.i(LogUtil2.TAG, message);
        }
    }

    /**
     * Logs at INFO exactly like i.
     */
    public void i2(String message) {
        if (LogUtil2.enabled && LogUtil2.isLoggable(Log.INFO)) {
            Log.i(LogUtil2.TAG, message);
        }
    }

    public void v(String message) {
        if (LogUtil2.enabled && LogUtil2.isLoggable(Log.VERBOSE)) {
            Log.v(LogUtil2.TAG, message);
        }
    }

    public void w(String message) {
        if (LogUtil2.enabled && LogUtil2.isLoggable(Log.WARN)) {
            Log.w(LogUtil2.TAG, message);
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
     * Runs on the first getInstance call. It replaces the shared LogUtil2.TAG with
     * "AIDispatchLog", so every later log line uses that tag.
     */
    private DebugUtil() {
        if (!TextUtils.isEmpty(TAG)) {
            LogUtil2.TAG = TAG;
        }
    }

    /**
     * The holder class creates the instance on first access, and class initialisation makes that
     * happen once across threads.
     */
    public static final class InstanceHolder {
        public static final DebugUtil instance = new DebugUtil();
    }
}
