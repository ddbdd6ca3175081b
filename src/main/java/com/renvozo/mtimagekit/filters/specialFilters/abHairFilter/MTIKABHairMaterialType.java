/*
 * Lists the three hair material modes and their integer codes (0, 1, 2). setHairEffectMaterial
 * sends these codes to the native side and sends -1 for a null type.
 */
package com.renvozo.mtimagekit.filters.specialFilters.abHairFilter;

import androidx.annotation.Keep;

/**
 * AB发素材模式
 */
@Keep
public enum MTIKABHairMaterialType {
    /**
     * 染发
     */
    HairColor(0),
    /**
     * 发际线，发丝
     */
    HairEnrich(1),
    /**
     * 发型
     */
    HairStyle(2)
    ;

    private final int value;

    MTIKABHairMaterialType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
