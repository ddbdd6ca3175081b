package com.renvozo.mtimagekit.param;

/**
 * 外部触摸事件类型，序号与底层一致
 */
public enum MTIKOutTouchType {
    MTIKOutTouchTypeDown,
    MTIKOutTouchTypeMove,
    MTIKOutTouchTypeUp,
    MTIKOutTouchTypeNum
}
