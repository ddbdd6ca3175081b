package com.calroto.flow;

import android.util.Log;

/**
 * Entry of the LayerFlow SDK: constructing it once loads the SDK's native library (libLayerFlow).
 * Stand-in for the SDK's own entry, whose library is not available here: a failed load is logged,
 * not thrown, so start-up goes on; the native calls of the flow classes then throw
 * UnsatisfiedLinkError and their callers take their fallback.
 */
public class LayerFlow {

    private static final String TAG = "LayerFlow";

    private static volatile boolean sLoaded = false;

    public LayerFlow() {
        loadLibrary();
    }

    private static synchronized void loadLibrary() {
        if (sLoaded) {
            return;
        }
        try {
            System.loadLibrary("LayerFlow");
            sLoaded = true;
        } catch (Throwable t) {
            Log.w(TAG, "libLayerFlow.so load failed", t);
        }
    }

    /** Whether the native library is loaded. */
    public static boolean isLoaded() {
        return sLoaded;
    }
}
