package com.renvozo.mtimagekit.param;

/**
 * MTIKSmartOptimizeType：取值序号与底层一致
 */
public enum MTIKSmartOptimizeType {
    MTIKSmartOptimizeTypeNum
}
