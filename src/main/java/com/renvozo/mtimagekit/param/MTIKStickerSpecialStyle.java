package com.renvozo.mtimagekit.param;

/**
 * 特殊贴纸样式，序号与底层一致；Num 表示未设置
 */
public enum MTIKStickerSpecialStyle {
    MTIKStickerSpecialStyleNum
}
