// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import android.graphics.Bitmap;

/**
 * Routes result images from the native side to at most two listeners: one that takes an Android
 * Bitmap and one that takes a raw image handle with its width and height.
 */
public class LFOutputImagePlugin extends LFBasePlugin {
    private long nCreate() { return 0; }
    private void nDestroy(long nativeHandler) { }
    public LFOutputImagePlugin() {
        nativeHandler = nCreate();
    }
    /**
     * Clearing both listeners after release makes callbackType report 0, and later results go
     * nowhere.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
        callbackWithBitmap = null;
        callbackWithNativeBitmap = null;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LFOutputImagePlugin)) {
            return false;
        }
        LFOutputImagePlugin another = (LFOutputImagePlugin) obj;
        return nativeHandler == another.nativeHandler;
    }

    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandler != 0) nDestroy(nativeHandler);
    }


    public void setOnResultBitmap(ICallbackWithBitmap cb) {
        callbackWithBitmap = cb;
    }

    private ICallbackWithBitmap callbackWithBitmap = null;


    public void setOnResultNativeBitmap(ICallbackWithNativeBitmap cb) {
        callbackWithNativeBitmap = cb;
    }
    private ICallbackWithNativeBitmap callbackWithNativeBitmap = null;

    /**
     * Passed on without checking for a zero handle.
     */
    public void setRunInOffScreenContextOnly(boolean doIt) {
        nSetRunInOffScreenContextOnly(nativeHandler, doIt);
    }
    private void nSetRunInOffScreenContextOnly(long nativeHandler, boolean doIt) { }

    /**
     * Bit 0 is set when the Bitmap listener exists and bit 1 for the native-handle listener: both
     * give 3, only the native one gives 2, none gives 0.
     */
    private int callbackType() {
        int ret = 0;
        if (callbackWithBitmap != null) ret |= 1;
        if (callbackWithNativeBitmap != null) ret |= 2;
        return ret;
    }

    /**
     * This overload serves the native-handle listener and drops the result if that listener is
     * unset.
     */
    private void onResultImageFromNative(long imageHandle, int width, int height) {
        if (callbackWithNativeBitmap != null)
            callbackWithNativeBitmap.onCallbackWithNativeBitmap(imageHandle, width, height);
    }

    /**
     * The Bitmap overload, whose result is likewise dropped when no Bitmap listener is set.
     */
    private void onResultImageFromNative(Bitmap img) {
        if (callbackWithBitmap != null) callbackWithBitmap.onCallbackWithBitmap(img);
    }
}
