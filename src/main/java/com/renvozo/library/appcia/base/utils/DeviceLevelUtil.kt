/*
 * Decides from the level DeviceLevelCollector reports whether a device should be treated as
 * low-end. Levels 2 or below always count, level 3 counts only for brands xiaomi or redmi, and
 * higher levels never do. A null context yields false.
 */
package com.renvozo.library.appcia.base.utils

import android.content.Context
import android.os.Build

import com.renvozo.library.analytics.base.utils.DeviceLevelCollector
import com.renvozo.library.appcia.base.log.AppCIALog

object DeviceLevelUtil {
    private const val TAG = "DeviceLevelUtil"

    fun isLowOrXiaomiMiddleDevice(context: Context?): Boolean {
        if (null == context) return false

        val deviceLevel = DeviceLevelCollector.getDeviceLevel(context)
        if (deviceLevel <= 2) { //不管什么手机，都是低
            AppCIALog.d1(TAG, "t as low: level=$deviceLevel, brand=${Build.BRAND}")
            return true
        } else if (deviceLevel == 3) {
            val brand = Build.BRAND
            // Lowercasing first makes the match ignore case, so both Redmi and REDMI are treated
            // as the listed brands.
            val lowerBrand = brand.lowercase()
            if (lowerBrand == "xiaomi" || lowerBrand == "redmi") {
                AppCIALog.d1(TAG, "t m mid as low: level=$deviceLevel, brand=$brand")
                return true
            }
        } else {
            return false
        }
        return false
    }
}
