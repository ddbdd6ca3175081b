// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.calroto.flow.datas;

/**
 * Wraps a caller-supplied handle and forwards enable, material id and alpha reads and writes to
 * private calls. This class has no way to create a handle.
 */
public class LFMakeupBagModular{
    private long nativeHandler;

    public LFMakeupBagModular(long nativeHandler) {
        this.nativeHandler = nativeHandler;
    }

    /**
     * Frees the handle once and then zeroes the field, so a second call and the finalizer do
     * nothing.
     */
    public void destroy(){
        if (nativeHandler != 0) {
            nDestroy(nativeHandler);
            nativeHandler = 0;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LFMakeupBagModular)) {
            return false;
        }
        final LFMakeupBagModular rhs = (LFMakeupBagModular) o;
        return nativeHandler == rhs.nativeHandler;
    }

    /**
     * XOR folds the 64-bit handle into an int consistent with equals. For example, 0x200000001
     * gives 2 ^ 1 = 3.
     */
    @Override
    public int hashCode() {
        return (int) (nativeHandler ^ (nativeHandler >>> 32));
    }

    /**
     * super.finalize() runs first. The handle is freed only if it is still nonzero, and the field
     * is left unchanged.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if(nativeHandler != 0) nDestroy(nativeHandler);
    }

    public long getNativeHandler() {
        return nativeHandler;
    }

    /**
     * Read-only, because this class offers no setter for the modular string.
     */
    public String getModular(){
        return nGetModular(nativeHandler);
    }

    public boolean getEnable(){
        return nGetEnable(nativeHandler);
    }

    public void setEnable(boolean enable){
        nSetEnable(nativeHandler,enable);
    }

    public long getMaterialId(){
        return nGetMaterialId(nativeHandler);
    }

    public void setMaterialId(long materialId){
        nSetMaterialId(nativeHandler,materialId);
    }

    /**
     * Alpha is an int here and is passed through with no range check.
     */
    public int getAlpha(){
        return nGetAlpha(nativeHandler);
    }

    public void setAlpha(int alpha){
        nSetAlpha(nativeHandler,alpha);
    }

    private void nDestroy(long handler) { }

    private boolean nGetEnable(long handler) { return false; }

    private void nSetEnable(long handler, boolean enable) { }

    private long nGetMaterialId(long handler) { return 0; }

    private void nSetMaterialId(long handler, long materialId) { }

    private int nGetAlpha(long handler) { return 0; }

    private void nSetAlpha(long handler, int alpha) { }

    private String nGetModular(long handler) { return null; }
}
