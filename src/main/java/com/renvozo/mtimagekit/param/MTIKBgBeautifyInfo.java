/*
 * Describes a background fill: a two-color gradient with rotation, a custom image or a config
 * path. It also checks that the fields the chosen type needs are set.
 */
package com.renvozo.mtimagekit.param;

public class MTIKBgBeautifyInfo {
    public MTIKColor mColorStart = null;
    public MTIKColor mColorEnd = null;
    public float mRotate = 0.0f;
    public String mImagePath = null;
    public String mConfigPath = null;

    public MTIKBackGroundType mBgType = MTIKBackGroundType.MTIKBackGroundType_FIX;
    public MTIKBackGroundRatio mRatioType = MTIKBackGroundRatio.MTIKBackGroundRatio_IMAGE_ADD_SAME_LENGTH;

    public boolean isColorValid() {
        return mColorStart != null && mColorEnd != null;
    }

    /**
     * Fails for a null type or the NUM marker. FIX needs both colors, CUSTOM needs mImagePath and
     * PATH needs mConfigPath, and any other type passes. The defaults (FIX, null colors) give
     * false.
     */
    public boolean isValid() {
        if(mBgType == null || mBgType == MTIKBackGroundType.MTIKBackGroundType_NUM) {
            return false;
        }
        if(mBgType == MTIKBackGroundType.MTIKBackGroundType_FIX && (mColorStart == null || mColorEnd == null)) {
            return false;
        }
        if(mBgType == MTIKBackGroundType.MTIKBackGroundType_CUSTOM && mImagePath == null) {
            return false;
        }

        return mBgType != MTIKBackGroundType.MTIKBackGroundType_PATH || mConfigPath != null;
    }
}
