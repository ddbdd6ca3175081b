/*
 * Cutout subject kinds, each carrying an explicit integer code.
 */
package com.renvozo.mtimagekit.param;

public enum MTIKCutoutType {
    MTIKCutoutTypePeople(0),        /* 肖像              */
    MTIKCutoutTypeCommodity(1),     /* 商品              */
    MTIKCutoutTypeIcon(2),          /* 卡通图标          */
    MTIKCutoutTypeLocal(3),         /* 本地素材          */
    MTIKCutoutTypeOther(4),     /*其它*/
    MTIKCutoutTypeClothes(5),
    MTIKCutoutTypeNum(6);

    /**
     * Set explicitly, so reordering constants keeps each code; currently the codes equal the
     * ordinals 0 through 6.
     */
    public final int nativeValue;

    MTIKCutoutType(int nativeValue) {
        this.nativeValue = nativeValue;
    }
}
