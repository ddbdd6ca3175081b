package com.renvozo.mtimagekit.param;

/**
 * MTIKBackGroundRatio：取值序号与底层一致
 */
public enum MTIKBackGroundRatio {
    MTIKBackGroundRatio_IMAGE_ADD_SAME_LENGTH,
    MTIKBackGroundRatio_IMAGE;

    /** The code sent to the engine: the ordinal. */
    public int value() {
        return ordinal();
    }
}
