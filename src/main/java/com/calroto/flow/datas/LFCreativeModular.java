package com.calroto.flow.datas;

import java.util.Map;

/**
 * 創意模塊
 */
public class LFCreativeModular {

    /**
     * There is no public destroy. The native object is released only in finalize, so it lives
     * until this wrapper is collected.
     */
    private long nativeHandler;

    public LFCreativeModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LFCreativeModular)) return false;
        LFCreativeModular that = (LFCreativeModular) obj;
        return nativeHandler == that.nativeHandler;
    }

    /**
     * Zeroing the handle after nDestroy stops a repeated finalize from releasing it again.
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
     * Named isEnable here, but it is backed by the native getEnable.
     */
    public boolean isEnable() {
        return getEnable(this.nativeHandler);
    }

    public void setEnable(boolean enable) {
        setEnable(this.nativeHandler, enable);
    }

    public int getFilterAlpha() {
        return getFilterAlpha(this.nativeHandler);
    }

    public void setFilterAlpha(int filterAlpha) {
        setFilterAlpha(this.nativeHandler, filterAlpha);
    }

    /**
     * The map is returned straight from native with no null check, unlike the body result getters.
     */
    public Map<String, Double> getSliderParams() {
        return getSliderParams(this.nativeHandler);
    }

    public void setSliderParams(Map<String, Double> sliderParams) {
        setSliderParams(this.nativeHandler, sliderParams);
    }

    private native long getMaterialId(long handler);
    private native void setMaterialId(long handler, long materialId);
    private native String getModular(long handler);
    private native void setModular(long handler, String modular);
    private native boolean getEnable(long handler);
    private native void setEnable(long handler, boolean enable);
    private native int getFilterAlpha(long handler);
    private native void setFilterAlpha(long handler, int filterAlpha);
    private native Map<String, Double> getSliderParams(long handler);
    private native void setSliderParams(long handler, Map<String, Double> sliderParams);
    private native void nDestroy(long handler);

}
