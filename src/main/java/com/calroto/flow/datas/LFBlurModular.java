// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Wraps a handle and forwards every property to a private overload of the same name that takes the
 * handle first; Java picks the private one because of its extra long parameter. There is no public
 * destroy, so the handle is released only in finalize.
 */
public class LFBlurModular {

    /**
     * Handle for every helper. finalize sets it to 0 after release, and no accessor checks it.
     */
    private long nativeHandler;

    /**
     * Stores the handle without allocating; finalize later passes it to nDestroy.
     */
    public LFBlurModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Equality and hashing depend only on the handle, so wrappers built on one handle are equal
     * and share a hash.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFBlurModular)) return false;
        LFBlurModular that = (LFBlurModular) obj;
        return nativeHandler == that.nativeHandler;
    }

    /**
     * XOR of the handle's two halves: 0x100000002 gives 1 ^ 2 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * The only place the handle is released. The 0 check and reset keep it from being released
     * twice, and finally keeps the superclass finalizer running.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (nativeHandler != 0) {
                nDestroy(nativeHandler);
                nativeHandler = 0;
            }
        } finally {
            super.finalize();
        }
    }

    public boolean getEnable() {
        return getEnable(this.nativeHandler);
    }

    public void setEnable(boolean isEnable) {
        setEnable(this.nativeHandler, isEnable);
    }

    /**
     * Mode is an int here, and its value is passed through without validation.
     */
    public int getMode() {
        return getMode(this.nativeHandler);
    }

    public void setMode(int mode) {
        setMode(this.nativeHandler, mode);
    }

    /**
     * Scale X and Y are separate doubles; setting one leaves the other untouched on this side.
     */
    public double getScaleX() {
        return getScaleX(this.nativeHandler);
    }

    public void setScaleX(double scaleX) {
        setScaleX(this.nativeHandler, scaleX);
    }

    public double getScaleY() {
        return getScaleY(this.nativeHandler);
    }

    public void setScaleY(double scaleY) {
        setScaleY(this.nativeHandler, scaleY);
    }

    public double getAngle() {
        return getAngle(this.nativeHandler);
    }

    public void setAngle(double angle) {
        setAngle(this.nativeHandler, angle);
    }

    /**
     * Returns the helper's array as is, null included, without copying it here. A caller that
     * needs a point should check for null and for length.
     */
    public double[] getCenter() {
        return getCenter(this.nativeHandler);
    }

    /**
     * Passes the caller's array straight through without checking its length.
     */
    public void setCenter(double[] center) {
        setCenter(this.nativeHandler, center);
    }

    public double getRadius() {
        return getRadius(this.nativeHandler);
    }

    public void setRadius(double radius) {
        setRadius(this.nativeHandler, radius);
    }

    /**
     * The trans value is an int, while the blur value and radius are doubles, so fractional trans
     * values cannot be passed.
     */
    public int getTransValue() {
        return getTransValue(this.nativeHandler);
    }

    public void setTransValue(int transValue) {
        setTransValue(this.nativeHandler, transValue);
    }

    public double getBlurValue() {
        return getBlurValue(this.nativeHandler);
    }

    public void setBlurValue(double blurValue) {
        setBlurValue(this.nativeHandler, blurValue);
    }

    public double getWidth() {
        return getWidth(this.nativeHandler);
    }

    public void setWidth(double width) {
        setWidth(this.nativeHandler, width);
    }

    /**
     * Material, topic material and album ids are longs forwarded unchanged.
     */
    public long getMaterialId() {
        return getMaterialId(this.nativeHandler);
    }

    public void setMaterialId(long materialId) {
        setMaterialId(this.nativeHandler, materialId);
    }

    public boolean getIsDepth() {
        return getIsDepth(this.nativeHandler);
    }

    public void setIsDepth(boolean isDepth) {
        setIsDepth(this.nativeHandler, isDepth);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public String getModular() {
        return getModular(this.nativeHandler);
    }

    public void setModular(String modular) {
        setModular(this.nativeHandler, modular);
    }

    public long getTopicMaterialId() {
        return getTopicMaterialId(this.nativeHandler);
    }

    public void setTopicMaterialId(long topicMaterialId) {
        setTopicMaterialId(this.nativeHandler, topicMaterialId);
    }

    public long getAlbumId() {
        return getAlbumId(this.nativeHandler);
    }

    public void setAlbumId(long albumId) {
        setAlbumId(this.nativeHandler, albumId);
    }

    /**
     * The private overloads hand their results unchanged to the public methods above.
     */
    private boolean getEnable(long handler) { return false; }
    private void setEnable(long handler, boolean enable) { }

    private int getMode(long handler) { return 0; }
    private void setMode(long handler, int mode) { }

    private double getScaleX(long handler) { return 0; }
    private void setScaleX(long handler, double scaleX) { }

    private double getScaleY(long handler) { return 0; }
    private void setScaleY(long handler, double scaleY) { }

    private double getAngle(long handler) { return 0; }
    private void setAngle(long handler, double angle) { }

    private double[] getCenter(long handler) { return null; }
    private void setCenter(long handler, double[] center) { }

    private double getRadius(long handler) { return 0; }
    private void setRadius(long handler, double radius) { }

    private int getTransValue(long handler) { return 0; }
    private void setTransValue(long handler, int transValue) { }

    private double getBlurValue(long handler) { return 0; }
    private void setBlurValue(long handler, double blurValue) { }

    private double getWidth(long handler) { return 0; }
    private void setWidth(long handler, double width) { }

    private long getMaterialId(long handler) { return 0; }
    private void setMaterialId(long handler, long materialId) { }

    private boolean getIsDepth(long handler) { return false; }
    private void setIsDepth(long handler, boolean isDepth) { }

    /**
     * The helper parameter named text receives the modular string from setModular.
     */
    private String getModular(long handler) { return null; }
    private void setModular(long handler, String text) { }

    private long getTopicMaterialId(long handler) { return 0; }
    private void setTopicMaterialId(long handler, long topicMaterialId) { }

    private long getAlbumId(long handler) { return 0; }
    private void setAlbumId(long handler, long albumId) { }

    private void nDestroy(long nativeHandler) { }

}
