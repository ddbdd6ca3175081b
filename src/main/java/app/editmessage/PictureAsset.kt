/*
 * Models a stored picture for the edit flow and converts it to the database entity. Equality,
 * hashing and the string form are hand-written over all fifteen constructor properties. Many of
 * those properties are var, so mutating one after the object is placed in a hash-based set or used
 * as a map key breaks later lookups. The file-level opt-in is needed because createdAt defaults to
 * kotlin.time.Clock, which is experimental.
 */
@file:OptIn(ExperimentalTime::class)

package app.editmessage

import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.foundation.db.PictureAsset as PictureAssetEntity
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * createdAt is read from the clock at each construction, in whole epoch seconds. updatedAt copies
 * it by default, so a fresh instance starts with both values equal.
 */
class PictureAsset(
    override val id: String,
    val assetId: String = "",
    override var path: String,
    override var relativePath: String,
    override var url: String = "",
    override var fileSize: Long, // 圖片大小
    override var isNotSafe: Boolean = false, //圖片安全性
    override val type: AssetType = AssetType.IMAGE, // 類型
    val createdAt: Long = Clock.System.now().epochSeconds,
    val updatedAt: Long = createdAt,
    override var width: Int,
    override var height: Int,
    val format: String = "", // 圖片格式
    val thumbnailPath: String? = null, // 縮略圖路徑
    val downloaded: Boolean = false
) : PictureAssetBase() {

    /**
     * Each of the fifteen properties must match, including thumbnailPath and downloaded, which
     * toEntity drops. Two assets that yield the same entity can therefore still compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureAsset) return false

        return id == other.id &&
            assetId == other.assetId &&
            path == other.path &&
            relativePath == other.relativePath &&
            url == other.url &&
            fileSize == other.fileSize &&
            isNotSafe == other.isNotSafe &&
            type == other.type &&
            createdAt == other.createdAt &&
            updatedAt == other.updatedAt &&
            width == other.width &&
            height == other.height &&
            format == other.format &&
            thumbnailPath == other.thumbnailPath &&
            downloaded == other.downloaded
    }

    /**
     * Folds the same fields as equals with a multiplier of 31, so equal assets always hash
     * equally. Int overflow wraps silently. A null thumbnailPath contributes 0, and width and
     * height are added as raw Ints.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + assetId.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + relativePath.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + isNotSafe.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + format.hashCode()
        result = 31 * result + (thumbnailPath?.hashCode() ?: 0)
        result = 31 * result + downloaded.hashCode()
        return result
    }

    /**
     * downloaded appears under the label isDownloaded.
     */
    override fun toString(): String {
        return "PictureAsset(id=$id, assetId=$assetId, path=$path, relativePath=$relativePath, url=$url, " +
            "fileSize=$fileSize, isNotSafe=$isNotSafe, type=$type, " +
            "createdAt=$createdAt, updatedAt=$updatedAt, width=$width, height=$height, format=$format, " +
            "thumbnailPath=$thumbnailPath, isDownloaded=$downloaded)"
    }

    /**
     * The entity's id takes id and its assetId takes assetId. It stores
     * relativePath, not the absolute path. type is always written as 0, and thumbnailPath and
     * downloaded are not carried over.
     */
    fun toEntity() : PictureAssetEntity {
        // Int width and height widen to Long for the entity.
        return PictureAssetEntity(
            id = id,
            assetId = assetId,
            relativePath = relativePath,
            url = url,
            fileSize = fileSize,
            isNotSafe = isNotSafe,
            type = 0L,
            width = width.toLong(),
            height = height.toLong(),
            format = format,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }
}
