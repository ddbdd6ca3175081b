package com.renvozo.mtimagekit.param;


/**
 * Drawing modes of the mark filter; the ordinal is sent to the engine.
 */
public enum MTIKMarkMode {
    MTIKMarkModePen,
    MTIKMarkModeLine,
    MTIKMarkModeArrow,
    MTIKMarkModeRect,
    MTIKMarkModeCircle,
    MTIKMarkModeMagnifier
}
