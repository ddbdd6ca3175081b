package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * The display view's state: view and texture sizes, the size of the picture inside the view,
 * the texture centre (-1..1), scale, rotation angle and flips.
 */
@Keep
public class MTIKViewLocateStatus {
    public float mViewWidth;
    public float mViewHeight;
    public float mTexWidth;
    public float mTexHeight;
    public float mInsideWidth;
    public float mInsideHeight;
    public float mTexCenterX;
    public float mTexCenterY;
    public float mScale = 1.0f;
    public float mAngle;
    public boolean mFlipHorizon;
    public boolean mFlipVerticality;

    /** Takes over every value of other. */
    public void copy(MTIKViewLocateStatus other) {
        mViewWidth = other.mViewWidth;
        mViewHeight = other.mViewHeight;
        mTexWidth = other.mTexWidth;
        mTexHeight = other.mTexHeight;
        mInsideWidth = other.mInsideWidth;
        mInsideHeight = other.mInsideHeight;
        mTexCenterX = other.mTexCenterX;
        mTexCenterY = other.mTexCenterY;
        mScale = other.mScale;
        mAngle = other.mAngle;
        mFlipHorizon = other.mFlipHorizon;
        mFlipVerticality = other.mFlipVerticality;
    }
}
