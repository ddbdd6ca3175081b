package com.renvozo.library.mtsubxml.util

import android.content.res.Resources

/**
 * dp to px of the subscription screens, on the display density of the system (no Context needed).
 * Values round to the nearest pixel, as ui.display.DisplayUtils does.
 */
object DensityUtils {
    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPxFloat(dp: Number): Float = dp.toFloat() * density

    @JvmStatic
    fun dpToPx(dp: Number): Int = (dpToPxFloat(dp) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dpToPxInt(dp: Number): Int = dpToPx(dp)

    @JvmStatic
    fun dp(dp: Number): Float = dpToPxFloat(dp)
}

/** This many dp in px (e.g. `12.dp`). */
val Number.dp: Int
    get() = DensityUtils.dpToPx(this)

fun dpToPx(dp: Number): Int = DensityUtils.dpToPx(dp)

/** This many dp in px (e.g. `32.dpToPx()`). */
@JvmName("numberDpToPx")
fun Number.dpToPx(): Int = DensityUtils.dpToPx(this)
