/*
 * Maps five brush size steps to erase and retouch sizes. Each step has a fixed base value: the UI
 * value is that base doubled, and the drawing value is the base times the device's display
 * density.
 */
package com.renvozo.picchi.business.aldedex.model

import android.content.res.Resources

enum class AldeDexEraseValue(val level: Int) {
    EXTRA_SMALL(0),
    SMALL(1),
    MEDIUM(2),
    LARGE(3),
    EXTRA_LARGE(4);

    // UI 内部存储的值（不需要 density）
    val uiEraseValue: Float
        get() = actualEraseValue * 2f

    val uiRetouchValue: Float
        get() = actualRetouchValue * 2f

    // 乘以 density 后的值
    val eraseValue: Float
        get() = actualEraseValue * density

    val retouchValue: Float
        get() = actualRetouchValue * density

    /**
     * Read from the system resources on every access, so it is the device-wide density rather than
     * a density tied to a particular context.
     */
    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * Erase bases rise by 5 per step, from 10 to 30. For example, MEDIUM's base of 20 gives a UI
     * value of 40, and on a density-2 screen an eraseValue of 40.
     */
    private val actualEraseValue: Float
        get() = when (this) {
            EXTRA_SMALL -> 10f
            SMALL -> 15f
            MEDIUM -> 20f
            LARGE -> 25f
            EXTRA_LARGE -> 30f
        }
    /**
     * Retouch bases rise by 2 per step, from 5 to 13.
     */
    private val actualRetouchValue: Float
        get() = when (this) {
            EXTRA_SMALL -> 5f
            SMALL -> 7f
            MEDIUM -> 9f
            LARGE -> 11f
            EXTRA_LARGE -> 13f
        }

    companion object
}
