package com.renvozo.library.mtsubxml.util

import android.content.Context
import android.content.res.Configuration

/**
 * Screen measures of the subscription screens: the height of the display the context shows on,
 * and whether it is a tablet (smallest width of 600 dp or more, as Android's large layouts count it).
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp.let {
            it != Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED && it >= 600
        }
}
