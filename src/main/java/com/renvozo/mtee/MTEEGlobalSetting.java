/*
 * Wraps static native calls for fonts, a sound service, directories, device settings, logging and
 * version reporting, and loads the native libraries lazily before first use. Most public methods
 * call tryLoadLibrary, whose first complete run sets up dependent modules, loads MTFilterKernel
 * and mtee, runs MTEEGlobalSettingWgpu.native_initialize and passes the application context to
 * native code. The context comes from setContext or else from a reflective lookup through
 * MainApplication, and is cached in sContext. getDebugFilePath finds an optional debug file on
 * external storage or in the assets and caches what it learns.
 */
package com.renvozo.mtee;

import app.loader.LibraryLoader;
import app.main.MainApplication;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.renvozo.core.MTFilterKernelConfigJNI;
import com.renvozo.core.MTRtEffectConfigJNI;
import com.renvozo.mtee.callback.MTEELogCallback;
import com.renvozo.mtlab.arkernelinterface.ARKernelInterfaceNativeBasicClass;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;
import com.renvozo.vldp.impl.GlobalSetting;

import java.io.File;
import java.io.InputStream;

public class MTEEGlobalSetting {

    /**
     * These fields keep a Java reference to each callback handed to native code.
     */
    private static MTEELogCallback.PubLogCallback sPubLogCallback;
    private static MTEELogCallback.UploadLogCallback sUploadLogCallback;

    private static final Object sSyncLock = new Object();
    private static Context sContext;
    /**
     * Set only after every step in loadLibrary has returned; if one throws it stays false and the
     * next call retries the whole sequence.
     */
    private static boolean sIsLoadedLibrary;
    private static final String DEBUG_FILE_NAME = "mtlabee_dfh.bin";
    private static File sExternalDebugSearchFile;
    /**
     * null means the assets have not been probed; once set, it records whether they contain the
     * debug file.
     */
    private static Boolean sAssetHasDebugFile;

    public static AssetManager getAssetManager() {
        Context context = getContext();
        if (context != null) {
            return context.getAssets();
        }
        // Returns null when no context could be found, so callers must handle that.
        return null;
    }

    private static Context getContext() {
        if (sContext == null) {
            try {
                MainApplication instance = MainApplication.INSTANCE;
                // Calls the static getApplication reflectively; any failure is swallowed and
                // leaves sContext null, so the lookup is tried again on the next call.
                Context context = (Application) MainApplication.class.getMethod("getApplication").invoke(null);

                if (context != null) {
                    sContext = context.getApplicationContext();
                }
            } catch (Exception e) {

            }
        }

        return sContext;
    }

    public static String getCurrentVersion() {
        tryLoadLibrary();
        return native_getCurrentVersion();
    }

    public static String getDebugFilePath() {
        String path = null;
        if (sExternalDebugSearchFile == null) {
            Context context = getContext();
            if (context != null) {
                File d = context.getExternalFilesDir(null);
                String str = context.getPackageName();
                String name;

                // 向上查找以包名命名的目录
                while (d != null) {
                    name = d.getName();
                    if (str.equals(name)) {
                        break;
                    }
                    d = d.getParentFile();
                }

                // If no ancestor matches, d ends null and new File(null, name) is just the
                // relative name; either way the result is cached and never recomputed.
                sExternalDebugSearchFile = new File(d, DEBUG_FILE_NAME);
            }
        }

        // Existence is checked on every call, so a file placed there later is found without a
        // restart.
        if (sExternalDebugSearchFile != null && sExternalDebugSearchFile.exists()) {
            path = sExternalDebugSearchFile.getAbsolutePath();
        }

        if (path == null && sContext != null) {
            if (sAssetHasDebugFile == null) {
                try {
                    // Opening and closing the stream only tests that the asset exists; any failure
                    // caches false.
                    InputStream s = sContext.getAssets().open(DEBUG_FILE_NAME);
                    s.close();
                } catch (Exception e) {
                    sAssetHasDebugFile = false;
                    return path;
                }

                try {
                    sAssetHasDebugFile = true;
                    // Returns the asset-relative name rather than an absolute path, so the kind of
                    // path returned depends on where the file was found.
                    return DEBUG_FILE_NAME;
                } catch (Exception e) {
                    sAssetHasDebugFile = false;
                    return path;
                }
            }

            if (sAssetHasDebugFile) {
                return DEBUG_FILE_NAME;
            }
        }

        return path;
    }

    public static String getFontFamily(String fontName) {
        tryLoadLibrary();
        return native_getFontFamily(fontName);
    }

    public static boolean isStoppedSoundService() {
        tryLoadLibrary();
        return native_isStoppedSoundService();
    }

    private static void loadLibrary(Context context, String libraryName) {
        if (context != null) {
            // With a context LibraryLoader loads it; without one System.loadLibrary resolves the
            // name on the default library path.
            LibraryLoader.load(context, libraryName);
        } else {
            System.loadLibrary(libraryName);
        }

    }

    public static void pauseSoundService(boolean pause) {
        tryLoadLibrary();
        native_pauseSoundService(pause);
    }

    public static void registerBoldFontFamily(String fontName, String boldPath) {
        tryLoadLibrary();
        native_registerBoldFontFamily(fontName, boldPath);
    }

    public static void registerFont(String fontName, String filePath) {
        tryLoadLibrary();
        native_registerFont(fontName, filePath);
    }

    public static void setContext(Context context) {
        // context must be non-null; if loading is already done the context goes to native code
        // with init false, otherwise it waits and loadLibrary later passes it with init true.
        sContext = context.getApplicationContext();
        if (sIsLoadedLibrary) {
            native_setContext(sContext, false);
        }

    }

    private static void setCustomCacheDir(Context context) {
        if (context != null) {
            File d = context.getExternalCacheDir();
            if (d != null) {
                d = new File(d, "MTEECache");
                if (d.exists() || d.mkdirs()) {
                    if (d.canWrite()) {
                        // Registers the directory only if it exists or could be created and is
                        // writable; otherwise native directory settings stay untouched.
                        setDirectory(d.getAbsolutePath(), 4);
                    }
                }
            }
        }
    }

    public static void setDeviceGradeType(int gradeType) {
        tryLoadLibrary();
        nativeSetDeviceGradeType(gradeType);
    }

    public static void setDevicePlatform(int platform) {
        tryLoadLibrary();
        nativeSetDevicePlatform(platform);
    }

    public static void setDirectory(String path, int workType) {
        tryLoadLibrary();
        native_setDirectory(path, workType);
    }

    public static void setInternalLogLevel(int level) {
        tryLoadLibrary();
        native_setInternalLogLevel(level);
    }

    public static void setPubLogCallback(MTEELogCallback.PubLogCallback callback) {
        sPubLogCallback = callback;
        // Unlike most setters this does not call tryLoadLibrary, so the native library must
        // already be loaded, or the JVM throws UnsatisfiedLinkError.
        native_setPubLogCallback(callback);
    }

    public static void setUploadLogCallback(MTEELogCallback.UploadLogCallback callback) {
        sUploadLogCallback = callback;
        native_setUploadLogCallback(callback);
    }

    public static boolean startSoundService() {
        tryLoadLibrary();
        return native_startSoundService();
    }

    public static void stopSoundService() {
        tryLoadLibrary();
        native_stopSoundService();
    }

    public static void tryLoadLibrary() {
        loadLibrary();
    }

    public static void unregisterFont(String fontName) {
        tryLoadLibrary();
        native_unregisterFont(fontName);
    }

    private static void loadLibrary() {
        // The unlocked test skips locking once loaded; the test repeated inside the lock stops two
        // racing threads from both loading.
        if (!sIsLoadedLibrary) {
            synchronized(sSyncLock) {
                if (!sIsLoadedLibrary) {
                    Context context = getContext();
                    if (context != null) {
                        // With a context each dependent module gets it before loading; without one
                        // only their load routines run.
                        GlobalSetting.setContext(context);
                        GlobalSetting.tryLoadLibrary();
                        ARKernelGlobalInterfaceJNI.setContext(context);
                        MTRtEffectConfigJNI.ndkInit(context);
                        MTFilterKernelConfigJNI.ndkInit(context);
                    } else {
                        GlobalSetting.tryLoadLibrary();
                        ARKernelInterfaceNativeBasicClass.tryLoadLibrary();
                    }

                    // MTFilterKernel loads before mtee, and native_initialize runs only after
                    // both, before the context is handed to native code.
                    loadLibrary(context, "MTFilterKernel");
                    loadLibrary(context, "mtee");
                    MTEEGlobalSettingWgpu.native_initialize();
                    if (context != null) {
                        // init true marks this first hand-off; later setContext calls pass false.
                        native_setContext(context, true);
                    }

                    sIsLoadedLibrary = true;
                }

            }
        }
    }

    private static native void nativeSetDeviceGradeType(int gradeType);

    private static native void nativeSetDevicePlatform(int platform);

    private static native String native_getCurrentVersion();

    private static native String native_getFontFamily(String fontName);

    private static native boolean native_isStoppedSoundService();

    private static native void native_pauseSoundService(boolean pause);

    private static native void native_registerBoldFontFamily(String fontName, String boldPath);

    private static native void native_registerFont(String fontName, String filePath);

    private static native void native_setContext(Context context, boolean init);

    private static native void native_setDirectory(String path, int workType);

    private static native void native_setInternalLogLevel(int level);

    private static native void native_setPubLogCallback(MTEELogCallback.PubLogCallback callback);

    private static native void native_setUploadLogCallback(MTEELogCallback.UploadLogCallback callback);

    private static native boolean native_startSoundService();

    private static native void native_stopSoundService();

    private static native void native_unregisterFont(String fontName);
}
