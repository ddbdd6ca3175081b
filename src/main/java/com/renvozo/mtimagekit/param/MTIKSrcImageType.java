package com.renvozo.mtimagekit.param;

/**
 * MTIKSrcImageType：取值序号与底层一致
 */
public enum MTIKSrcImageType {
    MTIKSrcImageTypeNum
}
