/*
 * Holds one photo's stored metadata as an immutable value. Equality and hashing both cover all
 * seven fields, so two instances with the same values compare equal and hash alike.
 */
package com.renvozo.picchi.foundation.db

class PhotoInfo (
        val id: String,
        val width: Int,
        val height: Int,
        val size: Long,
        val url: String,
        val relativePath: String,
        val isNotSafe: Boolean
) {
    override fun toString(): String {
        // The text uses the label Photo_info and snake_case field names rather than the Kotlin
        // property names.
        return "Photo_info(id=$id, width=$width, height=$height, size=$size, url=$url, relative_path=$relativePath, is_not_safe=$isNotSafe)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoInfo) return false

        if (id != other.id) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (size != other.size) return false
        if (url != other.url) return false
        if (relativePath != other.relativePath) return false
        if (isNotSafe != other.isNotSafe) return false

        return true
    }

    /**
     * Folds the fields from left to right with multiplier 31. Int fields are added directly and
     * the others through their own hashCode, so equal objects always give equal results.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + size.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + relativePath.hashCode()
        result = 31 * result + isNotSafe.hashCode()
        return result
    }

    class Empty
}
