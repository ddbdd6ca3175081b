package com.renvozo.mtimagekit.param;

/**
 * MTIKMaskSmearSetMaskStackMode：取值序号与底层一致
 */
public enum MTIKMaskSmearSetMaskStackMode {
    MTIKMaskSmearSetMaskStackDefault;

    /** The code sent to the engine: the ordinal. */
    public int getValue() {
        return ordinal();
    }
}
