// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.core;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import androidx.annotation.Keep;

import app.main.MainApplication;
import app.nativeload.NativeLibLoader;

import java.lang.reflect.InvocationTargetException;

@Keep
public class MTRtEffectConfigJNI {

    static {
        // Runs once when the class is initialized, before any static method here can run.
        loadLibrary();
    }

    /**
     * Set by ndkInit from the given context's application context; getAssetManager fills it by
     * reflection only while it is still null.
     */
    private static Context applicationContext;

    public static void loadLibrary() {
        // Stand-in: the effect-core libraries are not loaded (the natives below answer in Java).
    }

    public static enum MTRtEffectLogLevel {
        MTRTEFFECT_LOG_LEVEL_ALL,
        MTRTEFFECT_LOG_LEVEL_VERBOSE,
        MTRTEFFECT_LOG_LEVEL_DEBUG,
        MTRTEFFECT_LOG_LEVEL_INFO,
        MTRTEFFECT_LOG_LEVEL_WARN,
        MTRTEFFECT_LOG_LEVEL_ERROR,
        MTRTEFFECT_LOG_LEVEL_FATAL,
        MTRTEFFECT_LOG_LEVEL_OFF
    }

    private static boolean nInit(Context context, AssetManager mgr) { return false; }

    /**
     * A null context skips all work. Otherwise nInit is tried with the context's AssetManager. If
     * that throws anything, loadLibrary runs and nInit is retried with a null AssetManager outside
     * any try, so a second failure propagates. The method returns false on every path.
     */
    public static boolean ndkInit(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
            nSetApplicationContext(context);

            try {
                nInit(context, context.getAssets());
            } catch (Throwable e) {
                loadLibrary();
                nInit(context, null);
            }
        }
        return false;
    }

    private static boolean nSetApplicationContext(Context context) { return false; }

    public static boolean setApplicationContext(Context context) {
        if (context != null) {
            return nSetApplicationContext(context);
        }
        return false;
    }

    private static void nSetLogLevel(int level) { }

    /**
     * Sends the ordinal, so the enum's declaration order is the level number: ALL is 0 and OFF is
     * 7; a null level throws NullPointerException.
     */
    public static void setLogLevel(MTRtEffectLogLevel level) {
        nSetLogLevel(level.ordinal());
    }

    /**
     * When no context is stored, calls MainApplication's static getApplication through reflection
     * and keeps its base context; reflection failures are swallowed and leave the field unchanged.
     */
    public static AssetManager getAssetManager() {
        if (applicationContext == null) {
            try {
                Application application = (Application) MainApplication.class.getMethod("getApplication").invoke(null);
                if (application != null) {
                    applicationContext = application.getBaseContext();
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            }
        }

        return applicationContext.getAssets();
    }
}
