/*
 * Names the sticker blend modes. The constants carry no data, so each one is known only by its
 * name and by its ordinal, which starts at 0 for MTBlendNormal.
 */
package com.renvozo.mtimagekit.param;

import androidx.annotation.Keep;

@Keep
public enum MTIKStickerBlendMode {
    MTBlendNormal,
    MTBlendModeMultiply,
    MTBlendModeOverlay,
    MTBlendModeLinearDodage,
    MTBlendModeLinearBurn,
    MTBlendModeScreen,
    MTBlendModeSoftLight,
    MTBlendModeVividLight,
    MTBlendModeLinearLight,
    MTBlendModeDifference,
    MTBlendModeColorBurn,
    MTBlendModeColorDodge,
    MTBlendModeExclusion,
    MTBlendModeDarken,
    MTBlendModeLighten,
    MTBlendModePinLight,
    MTBlendModeHardLight,
    MTBlendModeDivide,
    /**
     * Has ordinal 18, which equals the count of modes above it.
     */
    MTBlendModeNum,
}
