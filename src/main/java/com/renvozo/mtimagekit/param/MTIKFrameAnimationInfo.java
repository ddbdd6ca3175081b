package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * A frame animation (sequence of frames) material.
 */
@Keep
public class MTIKFrameAnimationInfo {
    public String mPath;
    public int mFrameCount;
    public float mFrameDuration;

    /** Valid when it has a path and at least one frame. */
    public boolean valid() {
        return mPath != null && mFrameCount > 0;
    }
}
