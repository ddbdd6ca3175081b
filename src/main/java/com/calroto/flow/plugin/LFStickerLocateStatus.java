// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.plugin;

public class LFStickerLocateStatus {
    /**
     * Handle to the engine-side status, where 0 means none; destroy resets it to 0 so that it is
     * released at most once.
     */
    private long nativeHandler;

    public LFStickerLocateStatus() {
        // An object built here owns a fresh engine status; the long constructor instead wraps one
        // that already exists.
        nativeHandler = nCreate();
    }

    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    public boolean equals(Object obj) {
        // Unlike the plugin classes there is no identity shortcut, but the result is the same:
        // equal handles mean equal objects, including two destroyed ones holding 0.
        if (!(obj instanceof LFStickerLocateStatus)) {
            return false;
        }
        LFStickerLocateStatus other = (LFStickerLocateStatus) obj;
        return nativeHandler == other.nativeHandler;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into an int by XORing its high and low halves, as Long.hashCode
        // does, so equal handles give equal hashes; a handle of 0x100000002 gives 1 ^ 2 = 3.
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Calls destroy, so an object that has already been destroyed is not released again here.
        destroy();
    }

    public float getAlpha() {
        return nGetAlpha(nativeHandler);
    }

    public float getCenterX() {
        return nGetCenterX(nativeHandler);
    }

    public float getCenterY() {
        return nGetCenterY(nativeHandler);
    }

    public boolean getFlip() {
        return nGetFlip(nativeHandler);
    }

    public long getNativeHandler() {
        // The raw handle it returns is valid only until destroy or finalize runs.
        return nativeHandler;
    }

    public float getRotate() {
        return nGetRotate(nativeHandler);
    }

    public boolean getVFlip() {
        return nGetVFlip(nativeHandler);
    }

    public float getWHRatio() {
        return nGetWHRatio(nativeHandler);
    }

    public float getWidthRatio() {
        return nGetWidthRatio(nativeHandler);
    }

    private float nGetAlpha(long nativeHandler) { return 0; }

    private float nGetCenterX(long nativeHandler) { return 0; }

    private float nGetCenterY(long nativeHandler) { return 0; }

    private boolean nGetFlip(long nativeHandler) { return false; }

    private float nGetRotate(long nativeHandler) { return 0; }

    private boolean nGetVFlip(long nativeHandler) { return false; }

    private float nGetWHRatio(long nativeHandler) { return 0; }

    private float nGetWidthRatio(long nativeHandler) { return 0; }

    private void nSetAlpha(long nativeHandler, float val) { }

    private void nSetCenterX(long nativeHandler, float val) { }

    private void nSetCenterY(long nativeHandler, float val) { }

    private void nSetFlip(long nativeHandler, boolean flip) { }

    private void nSetRotate(long nativeHandler, float val) { }

    private void nSetVFlip(long nativeHandler, boolean flip) { }

    private void nSetWHRatio(long nativeHandler, float val) { }

    private void nSetWidthRatio(long nativeHandler, float val) { }

    private long nCreate() { return 0; }

    private void nDestroy(long nativeHandler) { }

    public void setAlpha(float alpha) {
        // Each setter passes the value on with the current handle and does not check for 0 or
        // clamp the range.
        nSetAlpha(this.nativeHandler, alpha);
    }

    public void setCenterX(float x) {
        nSetCenterX(this.nativeHandler, x);
    }

    public void setCenterY(float y) {
        nSetCenterY(this.nativeHandler, y);
    }

    public void setFlip(boolean flip) {
        nSetFlip(this.nativeHandler, flip);
    }

    public void setRotate(float rotate) {
        nSetRotate(this.nativeHandler, rotate);
    }

    public void setVFlip(boolean vFlip) {
        nSetVFlip(this.nativeHandler, vFlip);
    }

    public void setWHRatio(float whRatio) {
        nSetWHRatio(this.nativeHandler, whRatio);
    }

    public void setWidthRatio(float widthRatio) {
        nSetWidthRatio(this.nativeHandler, widthRatio);
    }

    public LFStickerLocateStatus(long nativeHandler) {
        // Wraps an existing handle without calling nCreate; destroy and finalize still release it
        // through nDestroy, so this object takes ownership of it.
        this.nativeHandler = nativeHandler;
    }
}
