package com.renvozo.mtimagekit.param;

/**
 * MTIKFilterLayerType：取值序号与底层一致
 */
public enum MTIKFilterLayerType {
    MTIKFilterLayerTypeBg,
    MTIKFilterLayerTypeBg2,
    MTIKFilterLayerTypeCommon,
    MTIKFilterLayerTypeNum
}
