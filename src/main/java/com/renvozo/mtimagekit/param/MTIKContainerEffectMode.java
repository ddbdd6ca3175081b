package com.renvozo.mtimagekit.param;


/**
 * How a container's effect applies.
 */
public enum MTIKContainerEffectMode {
    MTIKContainerEffectModeNormal,
    MTIKContainerEffectModeContent
}
