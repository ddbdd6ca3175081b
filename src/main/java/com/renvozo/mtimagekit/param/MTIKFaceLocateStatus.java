package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Where a face stands on the picture: centre (0..1), width ratio and rotation.
 */
@Keep
public class MTIKFaceLocateStatus {
    public float mCenterX;
    public float mCenterY;
    public float mWidthRatio;
    public float mRotate;
}
