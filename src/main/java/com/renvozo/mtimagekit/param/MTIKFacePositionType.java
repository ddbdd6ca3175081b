package com.renvozo.mtimagekit.param;

/**
 * MTIKFacePositionType：取值序号与底层一致
 */
public enum MTIKFacePositionType {
    MTIKStickerPositionDefault,
    MTIKStickerPositionVerticalTop,
    MTIKStickerPositionVerticalCenter,
    MTIKStickerPositionVerticalBottom,
    MTIKStickerPositionNum
}
