// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

import android.graphics.Bitmap;

/**
 * Holds resource paths for blur effects behind an engine handle. Every accessor forwards with the
 * current handle and does no zero check.
 */
public class LFBlurResourceData {
    private long nCreate() { return 0; }
    private void nDestroy(long nativeHandler) { }
    private void nSetDefaultBlurDefocusPath(long nativeHandler, String defaultBlurDefocusPath) { }
    private String nGetDefaultBlurDefocusPath(long nativeHandler) { return null; }
    private void nSetLutOldPath(long nativeHandler, String lutOldPath) { }
    private String nGetLutOldPath(long nativeHandler) { return null; }
    private void nSetModeBlurMaskPath(long nativeHandler, String modeBlurMaskPath) { }
    private void nSetModeBlurMaskImage(long nativeHandler, Bitmap modeBlurMaskImage) { }
    private String nGetModeBlurMaskPath(long nativeHandler) { return null; }

    /**
     * 0 when nCreate returns 0 or after destroy.
     */
    private long nativeHandler;

    public LFBlurResourceData() {
        nativeHandler = nCreate();
    }

    /**
     * Adopts the given handle; destroy and finalize will pass it to nDestroy.
     */
    public LFBlurResourceData(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public void destroy() {
        // Zeroing after nDestroy keeps repeat calls and the finalizer from releasing the handle
        // twice.
        if ( nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    public void setDefaultBlurDefocusPath(String defaultBlurDefocusPath) {
        nSetDefaultBlurDefocusPath(nativeHandler, defaultBlurDefocusPath);
    }

    public String getDefaultBlurDefocusPath() {
        return nGetDefaultBlurDefocusPath(nativeHandler);
    }

    public void setLutOldPath(String lutOldPath) {
        nSetLutOldPath(nativeHandler, lutOldPath);
    }

    public String getLutOldPath() {
        return nGetLutOldPath(nativeHandler);
    }

    /**
     * The mode blur mask can be set either as a path here or as a Bitmap below, through separate
     * n-methods.
     */
    public void setModeBlurMaskPath(String modeBlurMaskPath) {
        nSetModeBlurMaskPath(nativeHandler, modeBlurMaskPath);
    }

    public void setModeBlurMaskImage(Bitmap modeBlurMaskImage) {
        nSetModeBlurMaskImage(nativeHandler, modeBlurMaskImage);
    }

    /**
     * Only the path form can be read back; no getter exists for the Bitmap set through
     * setModeBlurMaskImage.
     */
    public String getModeBlurMaskPath() {
        return nGetModeBlurMaskPath(nativeHandler);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            // destroy runs inside try so that super.finalize always follows.
            destroy();
        } finally {
            super.finalize();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFBlurResourceData)) return false;
        // Equality compares handles only, so two destroyed wrappers compare equal.
        return nativeHandler == ((LFBlurResourceData) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        // XOR of the handle's two 32-bit halves, matching equals.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }
}
