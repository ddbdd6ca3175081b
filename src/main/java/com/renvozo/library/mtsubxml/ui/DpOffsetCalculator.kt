package com.renvozo.library.mtsubxml.ui

/**
 * 根据索引计算偏移量（dp）。
 * index 会被夹紧到 [0, 4]；index=0 时为 0，否则为 60 * index + 10 * (index - 1)。
 */
object DpOffsetCalculator {
    @JvmStatic
    fun computeOffsetDp(index: Int): Int {
        val safeIndex = index.coerceIn(0, 4)
        if (safeIndex == 0) return 0
        // Example: index 2 gives 120 + 10 = 130; index 4 or more gives 240 + 30 = 270.
        return 60 * safeIndex + 10 * (safeIndex - 1)
    }

    data class Offsets(val topDp: Int, val bottomDp: Int)
}
