// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Wraps one handle and exposes paired getters and setters, each passing the handle to a private
 * instance helper of matching name. Nothing is cached here, so every get reads through the helper.
 */
public class LFBgBeautifyModular {


    /**
     * Handle passed to every helper; 0 marks a destroyed wrapper. No accessor checks it, so calls
     * after destroy pass 0.
     */
    private long nativeHandler;

    /**
     * Takes the handle as given without allocating; destroy and finalize later hand this same
     * handle to nDestroy.
     */
    public LFBgBeautifyModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Zeroing after nDestroy makes a second call, such as the one from finalize, a no-op, so one
     * wrapper releases its handle at most once.
     */
    public void destroy() {
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    /**
     * Two wrappers on the same handle are equal, as are any two destroyed wrappers, since both
     * then hold 0.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFBgBeautifyModular)) return false;
        LFBgBeautifyModular that = (LFBgBeautifyModular) obj;
        return nativeHandler == that.nativeHandler;
    }

    /**
     * XORs the high and low 32 bits of the handle, so it agrees with equals; handle 0x100000002
     * hashes to 3.
     */
    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * Releases the handle during garbage collection if destroy was not called; finally keeps the
     * superclass finalizer running if destroy throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }

    public String getModular() {
        return nGetModular(this.nativeHandler);
    }

    public void setModular(String modular) {
        nSetModular(this.nativeHandler, modular);
    }

    public boolean isEnable() {
        return nIsEnable(this.nativeHandler);
    }

    public void setEnable(boolean isEnable) {
        nSetEnable(this.nativeHandler, isEnable);
    }

    /**
     * The material id is a long and passes through unchanged in both directions.
     */
    public long getMaterialId() {
        return nGetMaterialId(this.nativeHandler);
    }

    public void setMaterialId(long materialId) {
        nSetMaterialId(this.nativeHandler, materialId);
    }

    public boolean isBlur() {
        return nIsBlur(this.nativeHandler);
    }

    public void setBlur(boolean isBlur) {
        nSetBlur(this.nativeHandler, isBlur);
    }

    /**
     * Scale and scaleInCanvas are separate values with their own helpers; setting one does not
     * touch the other here.
     */
    public float getScale() {
        return nGetScale(this.nativeHandler);
    }

    public void setScale(float scale) {
        nSetScale(this.nativeHandler, scale);
    }

    public float getScaleInCanvas() {
        return nGetScaleInCanvas(this.nativeHandler);
    }

    public void setScaleInCanvas(float scaleInCanvas) {
        nSetScaleInCanvas(this.nativeHandler, scaleInCanvas);
    }

    public float getAngle() {
        return nGetAngle(this.nativeHandler);
    }

    public void setAngle(float angle) {
        nSetAngle(this.nativeHandler, angle);
    }

    public float getCenterX() {
        return nGetCenterX(this.nativeHandler);
    }

    public void setCenterX(float centerX) {
        nSetCenterX(this.nativeHandler, centerX);
    }

    public float getCenterY() {
        return nGetCenterY(this.nativeHandler);
    }

    public void setCenterY(float centerY) {
        nSetCenterY(this.nativeHandler, centerY);
    }

    /**
     * Color, image path and mode travel as strings, with no parsing or null check on this side.
     */
    public String getColor() {
        return nGetColor(this.nativeHandler);
    }

    public void setColor(String color) {
        nSetColor(this.nativeHandler, color);
    }

    public String getImageFullPath() {
        return nGetImageFullPath(this.nativeHandler);
    }

    public void setImageFullPath(String imageFullPath) {
        nSetImageFullPath(this.nativeHandler, imageFullPath);
    }

    /**
     * Both index setters pass any int, including negative ones, with no range check.
     */
    public int getAutoGradientIdx() {
        return nGetAutoGradientIdx(this.nativeHandler);
    }

    public void setAutoGradientIdx(int idx) {
        nSetAutoGradientIdx(this.nativeHandler, idx);
    }

    public int getAutoColorIdx() {
        return nGetAutoColorIdx(this.nativeHandler);
    }

    public void setAutoColorIdx(int idx) {
        nSetAutoColorIdx(this.nativeHandler, idx);
    }

    public String getMode() {
        return nGetMode(this.nativeHandler);
    }

    public void setMode(String mode) {
        nSetMode(this.nativeHandler, mode);
    }

    /**
     * These helpers are instance methods, unlike the static helpers of the wrinkle wrappers, but
     * each still takes the handle as an argument.
     */
    private long nGetMaterialId(long handler) { return 0; }
    private void nSetMaterialId(long handler, long materialId) { }
    private boolean nIsEnable(long handler) { return false; }
    private void nSetEnable(long handler, boolean isEnable) { }
    private float nGetScale(long handler) { return 0; }
    private void nSetScale(long handler, float scale) { }
    private float nGetScaleInCanvas(long handler) { return 0; }
    private void nSetScaleInCanvas(long handler, float scaleInCanvas) { }
    private float nGetAngle(long handler) { return 0; }
    private void nSetAngle(long handler, float angle) { }
    private float nGetCenterX(long handler) { return 0; }
    private void nSetCenterX(long handler, float centerX) { }
    private float nGetCenterY(long handler) { return 0; }
    private void nSetCenterY(long handler, float centerY) { }
    private boolean nIsBlur(long handler) { return false; }
    private void nSetBlur(long handler, boolean isBlur) { }
    private String nGetModular(long handler) { return null; }
    private void nSetModular(long handler, String modular) { }
    private String nGetColor(long handler) { return null; }
    private void nSetColor(long handler, String color) { }
    private String nGetImageFullPath(long handler) { return null; }
    private void nSetImageFullPath(long handler, String imageFullPath) { }
    private int nGetAutoGradientIdx(long handler) { return 0; }
    private void nSetAutoGradientIdx(long handler, int idx) { }
    private int nGetAutoColorIdx(long handler) { return 0; }
    private void nSetAutoColorIdx(long handler, int idx) { }
    private String nGetMode(long handler) { return null; }
    private void nSetMode(long handler, String mode) { }
    private void nDestroy(long handler) { }

}
