package com.renvozo.mtimagekit.param;


/**
 * Aspect ratios the AI fill can expand the picture to; the value is the engine's code.
 */
public enum MTIKAiFillExpandRatioType {
    MTIKAiFillExpandRatioTypeImage(0),
    MTIKAiFillExpandRatioTypeFree(1),
    MTIKAiFillExpandRatioType1_1(2),
    MTIKAiFillExpandRatioType3_4(3),
    MTIKAiFillExpandRatioType4_3(4),
    MTIKAiFillExpandRatioType9_16(5),
    MTIKAiFillExpandRatioType16_9(6);

    private final int mValue;

    MTIKAiFillExpandRatioType(int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /** The type with the given code; an unknown code gives the image ratio. */
    public static MTIKAiFillExpandRatioType fromInt(int value) {
        for (MTIKAiFillExpandRatioType type : values()) {
            if (type.mValue == value) {
                return type;
            }
        }
        return MTIKAiFillExpandRatioTypeImage;
    }
}
