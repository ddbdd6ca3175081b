// Plain stand-in: the PVGLive natives are Java stand-ins (see PVGLiveInterface), so no library is loaded.
package com.renvozo.mtlab.PVGLive;

import android.content.Context;

/**
 * Loads the native libraries once per process before any subclass calls a native method.
 */
public class PVGLiveBaseClass {
    private static final Object sSyncLock = new Object();
    private static boolean sIsLoadedLibrary = false;
    protected static Context sContext;

    static {
        // Runs at class initialization, so subclasses such as PVGLiveInterface have the library
        // loaded before their own native calls.
        tryLoadLibrary();
    }

    public PVGLiveBaseClass() {
        tryLoadLibrary();
    }

    /**
     * Stores the context before passing it on; setAndroidContext loads the library itself.
     */
    public static void setContext(Context context) {
        sContext = context;
        PVGGlobal.setAndroidContext(context);
    }

    public static void tryLoadLibrary() {
        loadPVGLiveLibrary(getContext());
    }

    private static Context getContext() {
        return sContext;
    }

    private static void loadPVGLiveLibrary(Context context) {
        if (!sIsLoadedLibrary) {
            // Double-checked: the outer test skips the lock once loading has finished.
            synchronized (sSyncLock) {
                if (!sIsLoadedLibrary) {
                    try {
                        // A failure here is only logged, so PVGLive still gets a try.
                        loadLibrary(context, "c++_shared");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // If this throws, the flag stays false and a later call tries again.
                    loadLibrary(context, "PVGLive");
                    sIsLoadedLibrary = true;
                }
            }
        }
    }

    private static void loadLibrary(Context context, String libName) {
        // Stand-in: libc++_shared and libPVGLive are not loaded (see the note at the top).
    }
}
