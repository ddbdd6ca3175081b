/*
 * Holds a measured viewport height and whether the content can scroll.
 */
package com.renvozo.library.mtsubxml.ui

data class ScrollResult(
    val viewportHeight: Int,
    val canScroll: Boolean
) {
    override fun toString(): String = "Result(viewportHeight=$viewportHeight, canScroll=$canScroll)"
}
