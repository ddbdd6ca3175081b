package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;


/**
 * A filter's lock and stretch switches.
 */
@Keep
public class MTIKFilterBaseInfo {
    public boolean mIsLock;
    public boolean mHorizontalStretchEnable;
    public boolean mVerticalStretchEnable;
}
