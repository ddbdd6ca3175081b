package com.renvozo.mtimagekit.param;

/**
 * MTIKCapabilityType：取值序号与底层一致
 */
public enum MTIKCapabilityType {
    MTIKCapabilityTypeBgClear,
    MTIKCapabilityTypeCommonLayer,
    MTIKCapabilityTypeRenderProgressCallBack
}
