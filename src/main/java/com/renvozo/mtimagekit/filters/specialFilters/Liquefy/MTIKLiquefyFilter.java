package com.renvozo.mtimagekit.filters.specialFilters.Liquefy;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * Thin Java wrapper around a native liquefy filter. One constructor adopts an existing native
 * handle; the other creates a new one.
 */
public class MTIKLiquefyFilter extends MTIKFilter {

    public MTIKLiquefyFilter(long nativeHandle) {
        super(nativeHandle);
    }

    public MTIKLiquefyFilter() {
        mNativeInstance = nCreate();
    }

    private native long nCreate();

    private native void nSetLiquefyEffectInfo(long ptr, MTIKLiquefyDefine.MTIKLiquefyEffectInfo info);

    public void setLiquefyEffectInfo(MTIKLiquefyDefine.MTIKLiquefyEffectInfo info) {

    }
}
