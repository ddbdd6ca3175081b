package com.renvozo.mtimagekit.param;


/**
 * What the AI fill selection starts with; the ordinal is sent to the engine.
 */
public enum MTIKAiFillSelectType {
    MTIKAiFillSelectTypeSmear,
    MTIKAiFillSelectTypeBox,
    MTIKAiFillSelectTypeClick
}
