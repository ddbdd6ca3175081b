/*
 * Value holder for tab item weight, item width in dp and scrollability, with equality and hashing
 * over all three fields.
 */
package com.renvozo.library.mtsubxml.ui

class TabLayoutSpec(
    val itemWeight: Float,
    val itemWidthDp: Int,
    val scrollable: Boolean,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Floats are compared with compareTo, so NaN equals NaN but 0.0f and -0.0f differ;
        // Float.hashCode treats them the same way, which keeps equals and hashCode consistent.
        if (other !is TabLayoutSpec) return false
        return scrollable == other.scrollable && itemWidthDp == other.itemWidthDp &&
            itemWeight.compareTo(other.itemWeight) == 0
    }

    override fun hashCode(): Int {
        var result = scrollable.hashCode()
        result = result * 31 + itemWidthDp.hashCode()
        return result * 31 + itemWeight.hashCode()
    }

    override fun toString(): String =
        "LanveBexTabLayoutSpec(scrollable=$scrollable, itemWidthDp=$itemWidthDp, itemWeight=$itemWeight)"
}
