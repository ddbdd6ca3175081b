/*
 * Holds the shadow settings of a complex filter: blur, horizontal and vertical offset and
 * rotation, with the complex type fixed to shadow.
 */
package com.renvozo.mtimagekit.filters.specialFilters.shadowFilter;

import androidx.annotation.Keep;

import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterConfig;
import com.renvozo.mtimagekit.filters.specialFilters.complexFilter.MTIKComplexFilterType;

@Keep
public class MTIKComplexShadowConfig extends MTIKComplexFilterConfig {
    public float mBlur;         //模糊
    public float mOffsetX;      //水平偏移量
    public float mOffsetY;      //垂直偏移
    public float mRotation;     //旋转

    public MTIKComplexShadowConfig() {
        // Blur starts at -1.0 and the other three at -999.9, not 0, so a fresh config differs from
        // one set to zero.
        this.mBlur = -1.0f;
        this.mOffsetX = -999.9f;
        this.mOffsetY = -999.9f;
        this.mRotation = -999.9f;
        mComplexType = MTIKComplexFilterType.MTIKComplexFilterTypeShadow;
    }
}
