package com.renvozo.mtimagekit.param;

/**
 * 效果在效果链中的移动方式
 */
public enum MTIKFilterMoveType {
    MTIKFilterMoveType_Up,
    MTIKFilterMoveType_Down,
    MTIKFilterMoveType_Top,
    MTIKFilterMoveType_Bottom
}
