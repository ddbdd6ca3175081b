package com.renvozo.mtimagekit.param;


/**
 * Kind of image an AI fill produces; the ordinal is sent to the engine.
 */
public enum MTIKAiFillImageType {
    MTIKAiFillImageTypeExpand,
    MTIKAiFillImageTypeEliminate
}
