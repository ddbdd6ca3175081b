/*
 * Lists the two brush modes and their integer codes, brush 0 and eraser 1. setSmearMode passes
 * these codes to the native side.
 */
package com.renvozo.mtimagekit.filters.specialFilters.abHairFilter;

import androidx.annotation.Keep;

/**
 * 刷子模式
 */
@Keep
public enum MTIKABHairSmearMode {
    /**
     * 笔刷
     */
    Brush(0),
    /**
     * 橡皮擦
     */
    Eraser(1)
    ;

    private final int value;

    MTIKABHairSmearMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
