/*
 * Numbers the slim-face algorithm versions with integer codes, and fromValue maps a code back to
 * its constant.
 */
package com.renvozo.mtimagekit.filters.specialFilters.slimFaceFilter;

import androidx.annotation.Keep;

/**
 * 瘦脸算法版本号
 */
@Keep
public enum MTIKSlimFaceFormulaVersion {
    V1(0x01), // 初版算法
    V2(0x02), // 2.0算法
    ;

    private final int mValue;

    MTIKSlimFaceFormulaVersion(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A code with no matching constant, e.g. 3, yields V1 rather than null or an exception.
     */
    public static MTIKSlimFaceFormulaVersion fromValue(int value) {
        for (MTIKSlimFaceFormulaVersion e : MTIKSlimFaceFormulaVersion.values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        return V1;
    }
}
