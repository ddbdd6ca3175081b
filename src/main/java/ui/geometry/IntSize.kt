/*
 * Holds an immutable integer width and height compared by value. The hash is width * 31 + height,
 * so (1, 0) and (0, 31) both hash to 31.
 */
package ui.geometry

class IntSize(val width: Int, val height: Int) {
    companion object {
        val Zero = IntSize(0, 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntSize) return false
        return width == other.width && height == other.height
    }

    override fun hashCode(): Int {
        return width * 31 + height
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }
}
