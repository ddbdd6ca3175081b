package com.renvozo.mtimagekit.param;

/**
 * 贴纸加载方式，序号与底层一致；Num 表示未设置
 */
public enum MTIKStickerLoadType {
    MTIKStickerLoadTypeNum
}
