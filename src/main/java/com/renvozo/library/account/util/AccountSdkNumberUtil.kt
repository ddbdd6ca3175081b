/*
 * Clamps a float into 0..1, so 1.4 gives 1 and -0.2 gives 0.
 */
package com.renvozo.library.account.util

object AccountSdkNumberUtil {

    /**
     * 0 to 1
     * 百分比
     */
    @JvmStatic
    fun clampPercent(value: Float): Float = value.coerceIn(0F, 1F)

}
