package com.renvozo.mtimagekit.param;


/**
 * How content is fitted into a container.
 */
public enum MTIKContainerContentMode {
    MTIKContainerContentModeFill,
    MTIKContainerContentModeFit
}
