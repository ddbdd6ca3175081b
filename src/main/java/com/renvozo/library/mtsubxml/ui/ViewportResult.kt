package com.renvozo.library.mtsubxml.ui

/**
 * 内容视口高度的计算结果。
 *
 * @property viewportHeight 视口高度（px）。
 * @property canScroll 内容是否可以滚动。
 */
data class ViewportResult(
    val viewportHeight: Int,
    val canScroll: Boolean
) {
    /**
     * Prints "Result(...)" instead of the class name, e.g. "Result(viewportHeight=600,
     * canScroll=true)".
     */
    override fun toString(): String = "Result(viewportHeight=$viewportHeight, canScroll=$canScroll)"
}
