// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
package com.renvozo.mtimagekit.business.imageCore;

import com.renvozo.mtimagekit.libInit.NativeBaseClass;

/**
 * Java-side view of one native filter-data object addressed by nativeInstance; the private fields
 * only hold values last read or written, and every getter goes back to the native object.
 */
public class MTIKOldFilterData extends NativeBaseClass {
    /**
     * Public handle; finalize passes whatever value it holds to nFinalizer, whichever constructor
     * set it.
     */
    public long nativeInstance;
    private float filterAlpha;
    private float maleFilterAlpha;
    private float skinAlpha;
    private float fuseAlpha;
    private float whiteAlpha;
    private int filterID;

    /**
     * Creates a new native object; the private fields start at zero until a getter or setter runs.
     */
    public MTIKOldFilterData() {
        nativeInstance = nCreate();
    }

    /**
     * 滤镜强度
     */
    public float getFilterAlpha() {
        // Each getter re-reads the native value and stores it in a field before returning, so
        // changes made natively elsewhere are seen.
        filterAlpha = nGetFilterAlpha(nativeInstance);
        return filterAlpha;
    }

    public int getFilterID() {
        filterID = nGetFilterID(nativeInstance);
        return filterID;
    }

    /**
     * 灰阶滤镜强度
     */
    public float getFuseAlpha() {
        fuseAlpha = nGetFuseAlpha(nativeInstance);
        return fuseAlpha;
    }

    public float getMaleFilterAlpha() {
        filterAlpha = nGetMaleFilterAlpha(nativeInstance);
        return filterAlpha;
    }

    /**
     * 肤色滤镜强度
     */
    public float getSkinAlpha() {
        skinAlpha = nGetSkinAlpha(nativeInstance);
        return skinAlpha;
    }

    public float getWhiteAlpha() {
        whiteAlpha = nGetWhiteAlpha(nativeInstance);
        return whiteAlpha;
    }

    /**
     * 滤镜强度
     */
    public void setFilterAlpha(float alpha) {
        // Setters pass the value to the native object and also store it in a field, in either
        // order.
        nSetFilterAlpha(nativeInstance, alpha);
        this.filterAlpha = alpha;
    }

    /**
     * 灰阶滤镜强度
     */
    public void setFuseAlpha(float alpha) {
        this.fuseAlpha = alpha;
        nSetFuseAlpha(nativeInstance, fuseAlpha);
    }

    public void setMaleFilterAlpha(float alpha) {
        nSetMaleFilterAlpha(nativeInstance, alpha);
        this.filterAlpha = alpha;
    }

    /**
     * 肤色滤镜强度
     */
    public void setSkinAlpha(float alpha) {
        this.skinAlpha = alpha;
        nSetSkinAlpha(nativeInstance, skinAlpha);
    }

    public void setWhiteAlpha(float alpha) {
        this.whiteAlpha = alpha;
        nSetWhiteAlpha(nativeInstance, whiteAlpha);
    }

    /**
     * Passes the handle to nFinalizer on collection, also for handles adopted through the long
     * constructor.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            nFinalizer(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    /**
     * Wraps an existing native handle, such as the parser's result, and fills every field from it
     * at once; the handle is not checked for zero before these reads.
     */
    public MTIKOldFilterData(long data) {
        nativeInstance = data;
        filterAlpha = nGetFilterAlpha(nativeInstance);
        maleFilterAlpha = nGetMaleFilterAlpha(nativeInstance);
        skinAlpha = nGetSkinAlpha(nativeInstance);
        fuseAlpha = nGetFuseAlpha(nativeInstance);
        whiteAlpha = nGetWhiteAlpha(nativeInstance);
        filterID = nGetFilterID(nativeInstance);
    }

    private long nCreate() { return 0; }

    private void nFinalizer(long param) { }

    private float nGetFilterAlpha(long param) { return 0; }

    private float nGetMaleFilterAlpha(long param) { return 0; }

    private float nGetSkinAlpha(long param) { return 0; }

    private float nGetFuseAlpha(long param) { return 0; }

    private float nGetWhiteAlpha(long param) { return 0; }

    private int nGetFilterID(long param) { return 0; }

    private void nSetFilterAlpha(long param, float alpha) { }

    private void nSetMaleFilterAlpha(long param, float alpha) { }

    private void nSetSkinAlpha(long param, float alpha) { }

    private void nSetFuseAlpha(long param, float alpha) { }

    private void nSetWhiteAlpha(long param, float alpha) { }

}
