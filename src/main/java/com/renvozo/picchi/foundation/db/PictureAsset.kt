/*
 * Holds one picture asset's record: identifiers, storage path and URL, file size, dimensions,
 * format, a not-safe flag and timestamps.
 */
package com.renvozo.picchi.foundation.db

data class PictureAsset(
    val id: String,
    val assetId: String,
    val relativePath: String,
    val url: String,
    val fileSize: Long,
    val isNotSafe: Boolean,
    val type: Long,
    val width: Long,
    val height: Long,
    val format: String,
    val createdAt: Long,
    val updatedAt: Long,
) {
    /**
     * Labels each field in snake_case inside a Picture_asset(...) wrapper instead of the class
     * name.
     */
    override fun toString(): String =
        "Picture_asset(id=$id, asset_id=$assetId, relative_path=$relativePath, url=$url, file_size=$fileSize, " +
            "is_not_safe=$isNotSafe, type=$type, width=$width, height=$height, format=$format, " +
            "created_at=$createdAt, updated_at=$updatedAt)"
}
