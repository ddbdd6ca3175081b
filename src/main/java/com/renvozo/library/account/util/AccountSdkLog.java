package com.renvozo.library.account.util;

import android.util.Log;

/**
 * 账号 SDK 日志。SdkConfigInfoStore 依 AccountInitInfo 的 nativeLogEnable 调 setLogPrint 开关输出；
 * 关闭时 debugLevel 为 NONE，调用方据此省去拼接日志。
 */
public final class AccountSdkLog {

    public enum DebugLevel {
        NONE, DEBUG
    }

    private static final String TAG = "AccountSdk";

    private static volatile DebugLevel debugLevel = DebugLevel.NONE;

    private AccountSdkLog() {
    }

    public static void setLogPrint(boolean print) {
        debugLevel = print ? DebugLevel.DEBUG : DebugLevel.NONE;
    }

    public static DebugLevel getDebugLevel() {
        return debugLevel;
    }

    public static void v(String msg) {
        if (debugLevel != DebugLevel.NONE) {
            Log.v(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (debugLevel != DebugLevel.NONE) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debugLevel != DebugLevel.NONE) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (debugLevel != DebugLevel.NONE) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (debugLevel != DebugLevel.NONE) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (debugLevel != DebugLevel.NONE) {
            Log.e(TAG, msg, throwable);
        }
    }
}
