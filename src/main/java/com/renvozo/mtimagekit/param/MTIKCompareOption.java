package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;
import com.renvozo.core.types.NativeBitmap;


/**
 * Before/after comparison on the display view: the controller and label images (and whether the
 * view may recycle them), their width ratios, the label limits and margins, and whether the two
 * images are swapped.
 */
@Keep
public class MTIKCompareOption {
    public NativeBitmap mController;
    public boolean mRecycleController;
    public NativeBitmap mLabelA;
    public boolean mRecycleLabelA;
    public NativeBitmap mLabelB;
    public boolean mRecycleLabelB;
    public float mControllerWidthRatio;
    public float mLabelAWidthRatio;
    public float mLabelBWidthRatio;
    public int mLimitLeft;
    public int mLimitRight;
    public int mLimitTop;
    public int mLimitBottom;
    public int mLabelMarginLeft;
    public int mLabelMarginRight;
    public int mLabelMarginTop;
    public int mLabelMarginBottom;
    public boolean mSwapImage;
}
