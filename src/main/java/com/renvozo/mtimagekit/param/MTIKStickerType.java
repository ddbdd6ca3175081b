package com.renvozo.mtimagekit.param;

/**
 * MTIKStickerType：取值序号与底层一致
 */
public enum MTIKStickerType {
    MTIKStickerTypeFix,
    MTIKStickerTypeNum
}
