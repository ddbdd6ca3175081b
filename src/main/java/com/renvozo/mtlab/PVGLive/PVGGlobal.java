// Plain stand-in for the PVGLive engine's global settings (libPVGLive is not available here):
// each native call is accepted and changes nothing.
package com.renvozo.mtlab.PVGLive;

import android.content.Context;

/**
 * Static-only facade for engine-wide settings. Each public method first runs
 * PVGLiveBaseClass.tryLoadLibrary(), whose loaded flag lets later calls skip the load, and then
 * returns the native call's result.
 */
public final class PVGGlobal {
    /**
     * Log levels rise from ALL (0) to OFF (7); setLogLevel passes its int through with no range
     * check, so a value such as 9 reaches the native call unchanged.
     */
    public static final int LOG_LEVEL_ALL = 0;
    public static final int LOG_LEVEL_VERBOSE = 1;
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_INFO = 3;
    public static final int LOG_LEVEL_WARNING = 4;
    public static final int LOG_LEVEL_ERROR = 5;
    public static final int LOG_LEVEL_FATAL = 6;
    public static final int LOG_LEVEL_OFF = 7;

    private PVGGlobal() {}

    public static int setAndroidContext(Context context) {
        PVGLiveBaseClass.tryLoadLibrary();
        return nativeSetAndroidContext(context);
    }

    /**
     * Routes through setAndroidContext with null, so it runs the same load step and returns that
     * call's status.
     */
    public static int clearAndroidContext() {
        return setAndroidContext(null);
    }

    public static int setDebug(boolean enable) {
        PVGLiveBaseClass.tryLoadLibrary();
        return nativeSetDebug(enable);
    }

    public static boolean isDebug() {
        PVGLiveBaseClass.tryLoadLibrary();
        return nativeIsDebug();
    }

    public static int setLogLevel(int level) {
        PVGLiveBaseClass.tryLoadLibrary();
        return nativeSetLogLevel(level);
    }

    /**
     * Reads the context back through the native call, not from PVGLiveBaseClass.sContext, so it
     * returns null even after setContext.
     */
    public static Context getAndroidContext() {
        PVGLiveBaseClass.tryLoadLibrary();
        return nativeGetAndroidContext();
    }

    private static int nativeSetAndroidContext(Context context) { return 0; }

    private static int nativeSetDebug(boolean enable) { return 0; }

    private static boolean nativeIsDebug() { return false; }

    private static int nativeSetLogLevel(int level) { return 0; }

    private static Context nativeGetAndroidContext() { return null; }
}
