/*
 * Value holder for a tab layout's item weight, item width in dp and scroll flag, with equality,
 * hashing and text written by hand.
 */
package com.renvozo.library.mtsubxml.ui

internal class LanveBexTabLayoutSpec(
    val itemWeight: Float,
    val itemWidthDp: Int,
    val scrollable: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanveBexTabLayoutSpec) return false
        return scrollable == other.scrollable &&
            itemWidthDp == other.itemWidthDp &&
            itemWeight.compareTo(other.itemWeight) == 0
    }

    override fun hashCode(): Int {
        var result = scrollable.hashCode()
        result = (result * 31 + itemWidthDp) * 31
        return itemWeight.hashCode() + result
    }

    override fun toString(): String =
        "LanveBexTabLayoutSpec(scrollable=$scrollable, itemWidthDp=$itemWidthDp, itemWeight=$itemWeight)"
}
