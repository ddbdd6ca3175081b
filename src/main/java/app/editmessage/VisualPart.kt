/*
 * Wraps an Int as a part id that VisualPartSerializer writes as a bare integer. Parts compare and
 * hash by value alone, so equal numbers give equal parts.
 */
package app.editmessage

import kotlinx.serialization.Serializable

@Serializable(with = VisualPartSerializer::class)
class VisualPart(val value: Int) {
    companion object {
        val ZERO = VisualPart(0)

        val ALL = listOf(ZERO, )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VisualPart) return false

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "VisualPart(value=$value)"
    }
}
