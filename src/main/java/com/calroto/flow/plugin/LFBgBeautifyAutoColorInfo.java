// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

/**
 * Holds a start color, an end color and a rotation angle behind an engine handle. Colors pass
 * through as ints and rotation as a float, with no zero-handle check, so calls made after destroy
 * pass handle 0.
 */
public class LFBgBeautifyAutoColorInfo {
    private long nCreate() { return 0; }
    private void nDestroy(long nativeHandler) { }

    private void nSetStartColor(long nativeHandler, int startColor) { }
    private int nGetStartColor(long nativeHandler) { return 0; }
    private void nSetEndColor(long nativeHandler, int endColor) { }
    private int nGetEndColor(long nativeHandler) { return 0; }
    private void nSetColorRotate(long nativeHandler, float rotate) { }
    private float nGetColorRotate(long nativeHandler) { return 0; }

    /**
     * 0 when nCreate returns 0 or after destroy; destroy and finalize release it only when
     * nonzero.
     */
    private long nativeHandler;

    public void setStartColor(int startColor) {
        nSetStartColor(nativeHandler, startColor);
    }

    public int getStartColor() {
        return nGetStartColor(nativeHandler);
    }

    public void setEndColor(int endColor) {
        nSetEndColor(nativeHandler, endColor);
    }

    public int getEndColor() {
        return nGetEndColor(nativeHandler);
    }

    public void setColorRotate(float rotate) {
        nSetColorRotate(nativeHandler, rotate);
    }

    public float getColorRotate() {
        return nGetColorRotate(nativeHandler);
    }

    /**
     * Adopts the given handle, which destroy and finalize will later pass to nDestroy.
     */
    public LFBgBeautifyAutoColorInfo(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    public LFBgBeautifyAutoColorInfo() {
        // nCreate returns 0, so this constructor produces a wrapper whose destroy does nothing.
        this.nativeHandler = nCreate();
    }

    @Override
    public void finalize() throws Throwable {
        // destroy runs first; the finally block makes sure super.finalize still runs if it throws.
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    public void destroy() {
        // Resetting to 0 after nDestroy keeps a second destroy or the finalizer from releasing the
        // handle again.
        if ( nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFBgBeautifyAutoColorInfo)) return false;
        // Equality compares handles only, so two wrappers of one handle, or two destroyed
        // wrappers, are equal.
        return nativeHandler == ((LFBgBeautifyAutoColorInfo) obj).nativeHandler;
    }

    @Override
    public int hashCode() {
        // XOR of the handle's high and low 32 bits, consistent with equals: 0x100000002 hashes to
        // 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }
}
