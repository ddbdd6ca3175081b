package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * Which face position a location is asked for: the vertical position and the left/right one.
 */
@Keep
public class MTIKFaceDetectInfo {
    public MTIKFacePositionType mFacePosition;
    public MTIKFaceLRPositionType mLRPosition = MTIKFaceLRPositionType.MTIKFaceLRPositionDefault;

    /** Left/right position; the ordinal is sent to the engine. */
    public enum MTIKFaceLRPositionType {
        MTIKFaceLRPositionDefault,
        MTIKFaceLRPositionLeft,
        MTIKFaceLRPositionCenter,
        MTIKFaceLRPositionRight
    }
}
