/*
 * Loads a native library through `LibraryLoader` once `appContext` is set, and otherwise through
 * `System.loadLibrary`.
 */
package app.nativeload;

import android.app.Application;

import app.libload.LibraryLoader;

public final class NativeLibLoader {

    public static Application appContext;

    public static void loadLibrary(String str) {
        Application app = appContext;
        if (app != null) {
            LibraryLoader.loadLibrary(app, str);
        } else {
            System.loadLibrary(str);
        }
    }
}
