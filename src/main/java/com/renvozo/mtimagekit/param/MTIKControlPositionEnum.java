package com.renvozo.mtimagekit.param;

/**
 * MTIKControlPositionEnum：取值序号与底层一致
 */
public enum MTIKControlPositionEnum {
    Dismiss
}
