package com.renvozo.mtimagekit.param;


/**
 * How a mask smear mask blends; the ordinal is sent to the engine.
 */
public enum MTIKMaskBlendMode {
    MTIKMaskBlendModeNormal,
    MTIKMaskBlendModeMultiply,
    MTIKMaskBlendModeScreen
}
