/*
 * Project identifiers with int codes 0 to 9 equal to their ordinals; value and fromType both
 * return that code.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKProjectType
{
    MTIKProjectType_NO(0),
    MTIKProjectType_MTXX(1),
    MTIKProjectType_DANBO(2),
    MTIKProjectType_MYXJ(3),
    MTIKProjectType_HBGC(4),
    MTIKProjectType_STARII(5),
    MTIKProjectType_KAIPAI(6),
    MTIKProjectType_AIRBRUSH(7),
    MTIKProjectType_BEAUTYPLUS(8),

    MTIKProjectTypeNum(9);

    public static MTIKProjectType fromInt(int i)
    {
        // Indexes values() directly, which relies on code equal to ordinal and throws
        // ArrayIndexOutOfBoundsException for codes below 0 or above 9.
        return MTIKProjectType.values()[i];
    }

    public static int fromType(MTIKProjectType type)
    {
        return type.mValue;
    }

    public int value()
    {
        return mValue;
    }

    private int mValue;

    MTIKProjectType(int value)
    {
        mValue = value;
    }
}
