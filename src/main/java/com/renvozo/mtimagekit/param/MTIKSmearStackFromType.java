package com.renvozo.mtimagekit.param;


/**
 * What the last entry of a smear stack came from; the value is the engine's code.
 */
public enum MTIKSmearStackFromType {
    MTIKSmearStackFromTypeSmear(0),
    MTIKSmearStackFromTypeMask(1);

    private final int mValue;

    MTIKSmearStackFromType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /** The type with the given code; an unknown code gives Smear. */
    public static MTIKSmearStackFromType fromInt(int value) {
        for (MTIKSmearStackFromType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return MTIKSmearStackFromTypeSmear;
    }
}
