package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * 纹理定位状态：偏移、宽高比例、缩放、旋转与翻转
 */
@Keep
public class MTIKTextureLocateStatus {
    public float mOffsetX;
    public float mOffsetY;
    public float mWidthRatio;
    public float mHeightRatio;
    public float mScale;
    public float mRotate;
    public boolean mFlip;
    public boolean mVFlip;

    public MTIKTextureLocateStatus getCopy() {
        MTIKTextureLocateStatus copy = new MTIKTextureLocateStatus();
        copy.mOffsetX = mOffsetX;
        copy.mOffsetY = mOffsetY;
        copy.mWidthRatio = mWidthRatio;
        copy.mHeightRatio = mHeightRatio;
        copy.mScale = mScale;
        copy.mRotate = mRotate;
        copy.mFlip = mFlip;
        copy.mVFlip = mVFlip;
        return copy;
    }
}
