/*
 * Maps projection style codes 0 to 2 to enum entries, with MTIKComplexProjectionTypeNum (3) as the
 * fallback.
 */
package com.renvozo.mtimagekit.filters.specialFilters.complexFilter

import androidx.annotation.Keep

@Keep
enum class MTIKComplexProjectionType( val value: Int) {
    MTIKComplexProjectionTypeNormal(0), MTIKComplexProjectionTypeInverted(1), MTIKComplexProjectionTypeWater(
        2
    ),
    MTIKComplexProjectionTypeNum(3);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): MTIKComplexProjectionType {
            for (type in entries) {
                if (type.value == value) {
                    return type
                }
            }
            // Unmatched codes such as 7 or -1 land here, the same result as fromInt(3).
            return MTIKComplexProjectionTypeNum
        }
    }
}
