/*
 * Holds the settings for the stroke effect as a complex filter config. The constructor tags the
 * config as the stroke type, turns adaptive glow on and turns distance off, while size and
 * distance both start at -1.
 */
package com.renvozo.mtimagekit.filters.specialFilters.strokeFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterConfig;
import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterType;

@Keep
public class MTIKComplexStrokeConfig extends MTIKComplexFilterConfig {
    public float mSize = -1.f; // 笔刷大小
    public boolean mAdaptGlowEnable;
    public float mDistance = -1.f;
    public boolean mEnableDistance;
    public MTIKComplexStrokeConfig() {
        mComplexType = MTIKComplexFilterType.MTIKComplexFilterTypeStroke;
        mAdaptGlowEnable = true;
        mEnableDistance = false;
    }
}
