/*
 * Loads the "koom-strip-dump" native library at most once and reports whether it is loaded.
 */
package app.garderia

import app.libload.LibraryLoader

object StripDumpLoader {

    /**
     * Volatile so that the unlocked fast-path read sees a load finished on another thread.
     */
    @JvmField
    @Volatile
    var libraryLoaded = false

    fun loadStripDumpLibrary(): Boolean {
        if (libraryLoaded) {
            return true
        }
        // Double-checked so the native library is loaded only once
        synchronized(this) {
            if (!libraryLoaded) {
                try {
                    LibraryLoader.loadLibrary(null, "koom-strip-dump")
                    libraryLoaded = true
                } catch (localThrowable: Throwable) {
                    libraryLoaded = false
                }
            }
        }
        return libraryLoaded
    }
}
