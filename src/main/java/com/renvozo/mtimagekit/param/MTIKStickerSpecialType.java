package com.renvozo.mtimagekit.param;

/**
 * 特殊贴纸类型，序号与底层一致
 */
public enum MTIKStickerSpecialType {
    MTIKStickerSpecialType_Mosaic,
    MTIKStickerSpecialTypeNum
}
