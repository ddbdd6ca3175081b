package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Batch configuration of a real-time filter: whether its alpha can be changed and its default
 * alpha.
 */
@Keep
public class MTIKFilterConfig {
    public boolean mAlphaEnable = true;
    public float mDefaultAlpha = 1.0f;
}
