package com.renvozo.mtimagekit.param;

/**
 * MTIKStrokeType：取值序号与底层一致
 */
public enum MTIKStrokeType {
    MTIKStrokeTypeMellow,
    MTIKStrokeTypeLine,
    MTIKStrokeTypeDashLine,
    MTIKStrokeTypeOffset,
    MTIKStrokeTypeTearPaper,
    MTIKStrokeTypeExpand,
    MTIKStrokeTypeNum
}
