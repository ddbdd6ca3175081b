package com.renvozo.mtimagekit.param;


/**
 * How a mask's alpha flash fades; the value is the engine's code.
 */
public enum MTIKMaskAlphaFlashMode {
    MTIKMaskAlphaFlashModeFadeInOut(0),
    MTIKMaskAlphaFlashModeFadeIn(1),
    MTIKMaskAlphaFlashModeFadeOut(2);

    private final int mValue;

    MTIKMaskAlphaFlashMode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
