package com.renvozo.mtimagekit.filters.specialFilters.Liquefy;

import androidx.annotation.Keep;


/**
 * Definitions of the liquefy filter.
 */
public class MTIKLiquefyDefine {

    /** A liquefy effect that the engine applies. */
    @Keep
    public static class MTIKLiquefyEffectInfo {
    }
}
