/*
 * Holds one album's id, name, item count and cover image, with value equality over all four
 * fields.
 */
package app.album.mode

import android.net.Uri

/**
 * @description 相册
 *
 */
class AlbumModel(
    val id: Long,
    val name: String,
    val count: Int,
    val coverUri: Uri?,
) {
    /**
     * Two albums with the same id still differ if their name, count or cover differs, such as
     * after the count changed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlbumModel) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (count != other.count) return false
        if (coverUri != other.coverUri) return false

        return true
    }

    /**
     * Combines the same four fields as equals with the 31 multiplier, so equal albums hash alike;
     * a null cover adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + count
        result = 31 * result + (coverUri?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AlbumModel(id=$id, name=$name, count=$count, coverUri=$coverUri)"
    }

}
