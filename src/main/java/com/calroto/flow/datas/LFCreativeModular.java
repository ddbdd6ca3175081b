// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.Map;

/**
 * 創意模塊
 */
public class LFCreativeModular {

    /**
     * Handle passed to each helper. finalize resets it to 0, and no accessor checks it.
     */
    private long nativeHandler;

    /**
     * Stores the handle without allocating. There is no public destroy, so finalize is the only
     * place the handle is passed to nDestroy.
     */
    public LFCreativeModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Equality and hash depend only on the handle; 0x100000002 hashes to 1 ^ 2 = 3.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFCreativeModular)) return false;
        LFCreativeModular that = (LFCreativeModular) obj;
        return nativeHandler == that.nativeHandler;
    }

    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * The 0 check and reset keep the handle from being released twice; finally keeps the
     * superclass finalizer running.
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

    public long getNativeHandler() {
        return nativeHandler;
    }

    public long getMaterialId() {
        return getMaterialId(this.nativeHandler);
    }

    public void setMaterialId(long materialId) {
        setMaterialId(this.nativeHandler, materialId);
    }

    public String getModular() {
        return getModular(this.nativeHandler);
    }

    public void setModular(String modular) {
        setModular(this.nativeHandler, modular);
    }

    /**
     * isEnable reads through the helper named getEnable.
     */
    public boolean isEnable() {
        return getEnable(this.nativeHandler);
    }

    public void setEnable(boolean enable) {
        setEnable(this.nativeHandler, enable);
    }

    /**
     * Filter alpha is an int forwarded with no range check.
     */
    public int getFilterAlpha() {
        return getFilterAlpha(this.nativeHandler);
    }

    public void setFilterAlpha(int filterAlpha) {
        setFilterAlpha(this.nativeHandler, filterAlpha);
    }

    /**
     * Returns the helper's map directly, null included, with no empty-map substitution.
     */
    public Map<String, Double> getSliderParams() {
        return getSliderParams(this.nativeHandler);
    }

    /**
     * The caller's map is passed as given, so a null map or null values reach the helper
     * unchecked.
     */
    public void setSliderParams(Map<String, Double> sliderParams) {
        setSliderParams(this.nativeHandler, sliderParams);
    }

    private long getMaterialId(long handler) { return 0; }
    private void setMaterialId(long handler, long materialId) { }
    private String getModular(long handler) { return null; }
    private void setModular(long handler, String modular) { }
    private boolean getEnable(long handler) { return false; }
    private void setEnable(long handler, boolean enable) { }
    private int getFilterAlpha(long handler) { return 0; }
    private void setFilterAlpha(long handler, int filterAlpha) { }
    private Map<String, Double> getSliderParams(long handler) { return null; }
    private void setSliderParams(long handler, Map<String, Double> sliderParams) { }
    private void nDestroy(long handler) { }

}
