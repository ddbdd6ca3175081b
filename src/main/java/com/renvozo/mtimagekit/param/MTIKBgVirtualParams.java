package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Background blur parameters: model type, whether to update the effect, bokeh shape, focal
 * distance and scale, segmentation step, and whether the old effect is used.
 */
@Keep
public class MTIKBgVirtualParams {
    public int mModelType;
    public int mUpdateEffect;
    public int mShapeType;
    public float mFocalDistance;
    public float mFocalScale;
    public int mSegmentStep;
    public boolean mOldEffect;
}
