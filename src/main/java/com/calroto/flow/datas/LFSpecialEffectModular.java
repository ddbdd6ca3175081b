// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

import java.util.Map;

/**
 * Wraps a handle to a native special-effect modular and forwards each accessor to a private
 * instance method of the same name, or an n-prefixed one, that takes the handle first. There is no
 * destroy method, so the native object is released only when finalize runs. Equality and hashing
 * follow the handle value alone.
 */
public class LFSpecialEffectModular {

    /**
     * Zero means released. Only finalize sets it to zero.
     */
    private long nativeHandler;

    public LFSpecialEffectModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * The only release path, since no public destroy exists. The zero check keeps a repeated
     * finalize from freeing twice.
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

    /**
     * Wrappers over the same handle are equal, even though each one would free it in finalize.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LFSpecialEffectModular)) {
            return false;
        }

        LFSpecialEffectModular specialEffectModular = (LFSpecialEffectModular)obj;
        return this.nativeHandler == specialEffectModular.nativeHandler;
    }

    /**
     * XORs the high and low 32 bits of the handle, so handle 0x0000000100000002 gives 3.
     */
    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * The public and private accessors share names and differ only by the leading long parameter,
     * so overload resolution picks the private form here.
     */
    public boolean isEnable() {
        return getEnable(nativeHandler);
    }

    public void setEnable(boolean enable) {
        setEnable(nativeHandler, enable);
    }

    public String getModular() {
        return getModular(nativeHandler);
    }

    public void setModular(String name) {
        setModular(nativeHandler, name);
    }

    public int getFilterAlpha() {
        return getFilterAlpha(nativeHandler);
    }

    public void setFilterAlpha(int filterAlpha) {
        setFilterAlpha(nativeHandler, filterAlpha);
    }

    public long getMaterialId() {
        return getMaterialId(nativeHandler);
    }

    public void setMaterialId(long materialId) {
        setMaterialId(nativeHandler, materialId);
    }

    public Map<String, Double> getSliderParams() {
        return getSliderParams(nativeHandler);
    }

    /**
     * Passes the caller's map reference with no copy and no null check.
     */
    public void setSliderParams(Map<String, Double> sliderParams) {
        setSliderParams(nativeHandler, sliderParams);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    public boolean getIsLive() {
        return nGetIsLive(nativeHandler);
    }

    public void setIsLive(boolean isLive) {
        nSetIsLive(nativeHandler, isLive);
    }

    /**
     * Unlike the other file's wrappers, these are instance methods. They return 0, false or null,
     * or do nothing.
     */
    private void nDestroy(long handler) { }
    private boolean getEnable(long handler) { return false; }
    private void setEnable(long handler, boolean enable) { }
    private String getModular(long handler) { return null; }
    private void setModular(long handler, String name) { }
    private int getFilterAlpha(long handler) { return 0; }
    private void setFilterAlpha(long handler, int filterAlpha) { }
    private long getMaterialId(long handler) { return 0; }
    private void setMaterialId(long handler, long materialId) { }
    private Map<String, Double> getSliderParams(long handler) { return null; }
    private void setSliderParams(long handler, Map<String, Double> sliderParams) { }
    private boolean nGetIsLive(long handler) { return false; }
    private void nSetIsLive(long handler, boolean isLive) { }
}
