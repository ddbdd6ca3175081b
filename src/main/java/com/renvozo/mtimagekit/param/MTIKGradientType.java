package com.renvozo.mtimagekit.param;

/**
 * MTIKGradientType：取值序号与底层一致
 */
public enum MTIKGradientType {
    MTIKGradientType_Line
}
