package app.libload;

import android.content.Context;

/**
 * Loads a native library for the given context (called by app.nativeload.NativeLibLoader once
 * its application context is set).
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static void loadLibrary(Context context, String libraryName) {
        System.loadLibrary(libraryName);
    }
}
