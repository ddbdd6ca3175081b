package com.renvozo.mtimagekit.param;

/**
 * MTIKBackGroundType：取值序号与底层一致
 */
public enum MTIKBackGroundType {
    MTIKBackGroundType_FIX,
    MTIKBackGroundType_CUSTOM,
    MTIKBackGroundType_PATH,
    MTIKBackGroundType_NUM
}
