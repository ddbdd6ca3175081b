package com.renvozo.mtimagekit.param;

/**
 * 对齐线方位
 */
public enum MTIKAlignLineOrientation {
    MTIKAlignLineOrientation_None,
    MTIKAlignLineOrientation_Left,
    MTIKAlignLineOrientation_HCenter,
    MTIKAlignLineOrientation_Right,
    MTIKAlignLineOrientation_Top,
    MTIKAlignLineOrientation_VCenter,
    MTIKAlignLineOrientation_Bottom
}
