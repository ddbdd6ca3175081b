/*
 * Loads the engine's native libraries once, when the class is first initialized, following the
 * fixed order of the list. It skips any library the class loader cannot locate, and it logs load
 * failures rather than throwing them. trySyncRunNativeMethod wraps a native call: it forces that
 * initialization through JNIConfig, and if a link error still occurs it reloads every library and
 * retries the call once.
 */
package com.renvozo.mtimagekit.libInit;

import android.util.Log;

import com.renvozo.mtimagekit.MTIKLog;

import dalvik.system.BaseDexClassLoader;

import app.nativeload.NativeLibLoader;

public class NativeBaseClass {

    private static final String TAG = "NativeBaseClass";

    static {
        // Runs once per class loader, and finishes before any subclass such as JNIConfig completes
        // its own initialization.
        loadCommonLibrary();
    }

    /**
     * Only a BaseDexClassLoader can be asked where a library lives. With any other loader the
     * library is assumed present, and the load attempt itself decides.
     */
    private static boolean hasNativeLibrary(String libName) {
        boolean hasLibrary = true;
        ClassLoader loader = NativeBaseClass.class.getClassLoader();
        if (loader instanceof BaseDexClassLoader) {
            hasLibrary = ((BaseDexClassLoader) loader).findLibrary(libName) != null;
            if (!hasLibrary) {
                Log.i(TAG, "so not exist: " + libName);
            }
        }
        return hasLibrary;
    }

    public static void loadCommonLibrary() {

        Log.i(TAG, "Load so start.");
        //按顺序加载
        String[] loadSoArray = new String[]{
                "c++_shared",
                "yuv",
                "mttypes",
                "Type",
                "aicodec",
                "mmtools",
                "manis",
                "",
                "",
                "vllog",
                "PVGVideoCodec",
                "PVGImageCodec",
                "PVGColorFunctions",
                "PVGCodec",
                "",
                "MTAiInterface",
                "mtrteffectcore",
                "ARKernelInterface",
                "mtee",
                "mtvenus",
                "PixRenderCore",
                "AIModelSearchKit"
        };

        for (String lib : loadSoArray) {
            loadLibraryWithTryCatch(lib);
        }

        // Catching Throwable keeps the static initializer from failing. An error that escaped
        // would leave NativeBaseClass and JNIConfig unusable for the rest of the process.
        try {
            Log.i(TAG, "Load mtImageKit so start.");
            NativeLibLoader.loadLibrary("");
            Log.i(TAG, "Load mtImageKit success.");
        } catch (Throwable e) {
            Log.e(TAG, "Load mtImageKit error : " + e);
        }
    }

    /**
     * Each error is logged and swallowed, so one failed library never stops the rest of the list
     * from loading.
     */
    private static void loadLibraryWithTryCatch(String libName) {
        if (!hasNativeLibrary(libName)) {
            Log.i(TAG, "Skip missing so: " + libName);
            return;
        }
        try {
            NativeLibLoader.loadLibrary(libName);
            Log.i(TAG, "Load " + libName + " success.");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Skip missing or unloadable so: " + libName, e);
        } catch (Throwable e) {
            Log.e(TAG, "Load error: " + libName, e);
        }
    }

    /**
     * Only UnsatisfiedLinkError triggers the retry; a second one, or any other exception, goes to
     * the caller. Any work the runnable finished before failing is done again on the retry.
     */
    public static void trySyncRunNativeMethod(Runnable runnable) {
        try {
            JNIConfig.forLoadSo();
            runnable.run();
        } catch (UnsatisfiedLinkError e) {
            NativeBaseClass.loadCommonLibrary();
            MTIKLog.e("mtik", "trySyncRunNativeMethod", e);
            runnable.run();
        }
    }
}
