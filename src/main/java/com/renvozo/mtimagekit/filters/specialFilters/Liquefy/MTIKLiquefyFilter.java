// Plain stand-in for the native engine, whose library is not available here: each native method
// below answers as an engine without output would (0, false, null or nothing).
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

    private long nCreate() { return 0; }

    private void nSetLiquefyEffectInfo(long ptr, MTIKLiquefyDefine.MTIKLiquefyEffectInfo info) { }

    public void setLiquefyEffectInfo(MTIKLiquefyDefine.MTIKLiquefyEffectInfo info) {

    }
}
