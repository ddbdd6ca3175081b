/*
 * Immutable record of one live photo asset: a cover, a first frame and a video, each given as a
 * relative path, a URL and a file size, plus width, height, duration, a not-safe flag and created
 * and updated timestamps. The constructor takes snake_case parameters and copies each one into a
 * read-only camelCase property, so an instance never changes after construction. equals, hashCode
 * and toString all cover the same 17 properties. That makes instances compare by value and lets
 * them serve as keys in hash-based collections.
 */
package com.renvozo.picchi.foundation.db

class LivePhotoAsset(
    id: String,
    asset_id: String,
    cover_relative_path: String,
    cover_url: String,
    cover_file_size: Long,
    first_frame_relative_path: String,
    first_frame_url: String,
    first_frame_file_size: Long,
    video_relative_path: String,
    video_url: String,
    video_file_size: Long,
    width: Long,
    height: Long,
    duration_ms: Long,
    is_not_safe: Boolean,
    created_at: Long,
    updated_at: Long,
) {

    /**
     * Both id and assetId are kept, and equality needs both to match, so two records that share an
     * id but have different assetId values are unequal.
     */
    val id: String = id

    val assetId: String = asset_id

    val coverRelativePath: String = cover_relative_path

    val coverUrl: String = cover_url
    val coverFileSize: Long = cover_file_size

    val firstFrameRelativePath: String = first_frame_relative_path

    val firstFrameUrl: String = first_frame_url
    val firstFrameFileSize: Long = first_frame_file_size

    val videoRelativePath: String = video_relative_path

    val videoUrl: String = video_url
    val videoFileSize: Long = video_file_size

    val width: Long = width

    val height: Long = height
    val durationMs: Long = duration_ms
    val isNotSafe: Boolean = is_not_safe
    val createdAt: Long = created_at
    val updatedAt: Long = updated_at

    /**
     * Returns true at once for the same reference and false for anything that is not a
     * LivePhotoAsset, null included. Otherwise every property must match, so two copies that
     * differ only in updatedAt, say 100 versus 101, are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LivePhotoAsset) {
            return false
        }
        val livePhotoAsset = other
        return id == livePhotoAsset.id && assetId == livePhotoAsset.assetId && coverRelativePath == livePhotoAsset.coverRelativePath && coverUrl == livePhotoAsset.coverUrl && coverFileSize == livePhotoAsset.coverFileSize && firstFrameRelativePath == livePhotoAsset.firstFrameRelativePath && firstFrameUrl == livePhotoAsset.firstFrameUrl && firstFrameFileSize == livePhotoAsset.firstFrameFileSize && videoRelativePath == livePhotoAsset.videoRelativePath && videoUrl == livePhotoAsset.videoUrl && videoFileSize == livePhotoAsset.videoFileSize && width == livePhotoAsset.width && height == livePhotoAsset.height && durationMs == livePhotoAsset.durationMs && isNotSafe == livePhotoAsset.isNotSafe && createdAt == livePhotoAsset.createdAt && updatedAt == livePhotoAsset.updatedAt
    }

    /**
     * Starts from the hash of id and folds in each later property in declaration order as result =
     * result * 31 + hash, and Int overflow wraps around. Equal instances get equal hashes because
     * the same 17 properties feed equals, so a property added to one of equals, hashCode or
     * toString has to be added to the other two.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + assetId.hashCode()
        result = result * 31 + coverRelativePath.hashCode()
        result = result * 31 + coverUrl.hashCode()
        result = result * 31 + coverFileSize.hashCode()
        result = result * 31 + firstFrameRelativePath.hashCode()
        result = result * 31 + firstFrameUrl.hashCode()
        result = result * 31 + firstFrameFileSize.hashCode()
        result = result * 31 + videoRelativePath.hashCode()
        result = result * 31 + videoUrl.hashCode()
        result = result * 31 + videoFileSize.hashCode()
        result = result * 31 + width.hashCode()
        result = result * 31 + height.hashCode()
        result = result * 31 + durationMs.hashCode()
        result = result * 31 + isNotSafe.hashCode()
        result = result * 31 + createdAt.hashCode()
        result = result * 31 + updatedAt.hashCode()
        return result
    }

    /**
     * Prints snake_case names after the prefix Live_photo_asset, for example
     * Live_photo_asset(id=a, asset_id=b, ...), and includes every property, URLs and paths among
     * them.
     */
    override fun toString(): String {
        val builder = StringBuilder("Live_photo_asset(id=")
        builder.append(id)
        builder.append(", asset_id=")
        builder.append(assetId)
        builder.append(", cover_relative_path=")
        builder.append(coverRelativePath)
        builder.append(", cover_url=")
        builder.append(coverUrl)
        builder.append(", cover_file_size=")
        builder.append(coverFileSize)
        builder.append(", first_frame_relative_path=")
        builder.append(firstFrameRelativePath)
        builder.append(", first_frame_url=")
        builder.append(firstFrameUrl)
        builder.append(", first_frame_file_size=")
        builder.append(firstFrameFileSize)
        builder.append(", video_relative_path=")
        builder.append(videoRelativePath)
        builder.append(", video_url=")
        builder.append(videoUrl)
        builder.append(", video_file_size=")
        builder.append(videoFileSize)
        builder.append(", width=")
        builder.append(width)
        builder.append(", height=")
        builder.append(height)
        builder.append(", duration_ms=")
        builder.append(durationMs)
        builder.append(", is_not_safe=")
        builder.append(isNotSafe)
        builder.append(", created_at=")
        builder.append(createdAt)
        builder.append(", updated_at=")
        builder.append(updatedAt)
        builder.append(")")
        return builder.toString()
    }
}
