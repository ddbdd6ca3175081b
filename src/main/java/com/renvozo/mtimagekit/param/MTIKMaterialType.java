package com.renvozo.mtimagekit.param;

/**
 * 素材类型，序号与底层一致
 */
public enum MTIKMaterialType {
    Image,
    Video,
    Num
}
