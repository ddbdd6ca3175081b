/*
 * Enumerates slider codes 0 to 18 for complex filters. fromInt turns a raw code back into its
 * entry by scanning entries in declaration order.
 */
package com.renvozo.mtimagekit.filters.specialFilters.complexFilter

import androidx.annotation.Keep

@Keep
enum class MTIKComplexSliderType( val value: Int) {
    MTIKComplexSliderTypeStrokeSize(0),
    MTIKComplexSliderTypeStrokeDistance(1),
    MTIKComplexSliderTypeShadowBlur(2),
    MTIKComplexSliderTypeShadowOffsetX(3),
    MTIKComplexSliderTypeShadowOffsetY(4),
    MTIKComplexSliderTypeShadowRotation(5),
    MTIKComplexSliderTypeShadowAngle(6),
    MTIKComplexSliderTypeGlowBlur( 7), MTIKComplexSliderTypeFeatherErosion(8), MTIKComplexSliderTypeFeatherBlur(
        9
    ),
    /**
     * ProjectionNum holds 15 in the middle of the range, so fromInt(15) returns it like any other
     * entry; the OffsetX and OffsetY entries follow at 16 and 17.
     */
    MTIKComplexSliderTypeProjectionBlur( 10), MTIKComplexSliderTypeProjectionDistance(11), MTIKComplexSliderTypeProjectionDirection(
        12
    ),
    MTIKComplexSliderTypeProjectionBrightness( 13), MTIKComplexSliderTypeProjectionWave(14), MTIKComplexSliderTypeProjectionNum(
        15
    ),
    MTIKComplexSliderTypeProjectionOffsetX(16), MTIKComplexSliderTypeProjectionOffsetY(
        17
    ),
    MTIKComplexSliderTypeUnknown(18);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): MTIKComplexSliderType {
            for (type in entries) {
                if (type.value == value) {
                    return type
                }
            }
            // Any code outside 0..18, such as 42, returns Unknown, as fromInt(18) also does.
            return MTIKComplexSliderTypeUnknown
        }
    }
}
