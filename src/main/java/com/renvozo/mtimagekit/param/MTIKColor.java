package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

/**
 * RGBA 颜色，各分量取值 0~1
 */
@Keep
public class MTIKColor implements Cloneable {

    /**
     * 蒙版取值通道，序号即传给底层的值
     */
    public enum MTIKMaskChannelType {
        Red,
        Green,
        Blue,
        Alpha
    }

    public float mRed;
    public float mGreen;
    public float mBlue;
    public float mAlpha;

    public MTIKColor() {
    }

    public MTIKColor(float red, float green, float blue, float alpha) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mAlpha = alpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public MTIKColor clone() {
        return new MTIKColor(mRed, mGreen, mBlue, mAlpha);
    }
}
