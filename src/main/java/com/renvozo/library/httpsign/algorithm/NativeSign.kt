package com.renvozo.library.httpsign.algorithm

import app.signing.AppContextHolder
import app.libload.LibraryLoader

/**
 * Native SignatureAlgorithm forwarder
 */
object NativeSign {
    /**
     * Runs on first access to NativeSign, so the library is loaded before any `send`. Without an
     * app context it falls back to System.loadLibrary.
     */
    init {
        val context = AppContextHolder.appContext
        if (context == null) {
            System.loadLibrary("httpelf")
        } else {
            LibraryLoader.loadLibrary(context, "httpelf")
        }
    }

    /**
     * Passes an operation and its argument to the native sign instance.
     */
    external fun send(nativeInstance: Long, op: Int, obj: Any?): Any
}
