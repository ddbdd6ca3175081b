// Stand-in for the image kit's native re-effect pool (its native library is not available here):
// nothing is pooled, so there is nothing to release.
package com.renvozo.mtimagekit.business.formula;

public final class MTIKGlobalReEffectPool {
    private MTIKGlobalReEffectPool() {}

    public static void release() {}
}
