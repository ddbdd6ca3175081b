/*
 * Models a live photo asset made of a cover image, a first-frame image and a video clip, each with
 * a local path, a relative path, a remote URL and a file size. Most fields are mutable so they can
 * be filled in as files are stored and uploaded. toDbEntity flattens the object into the database
 * row type.
 */
@file:OptIn(ExperimentalTime::class)

package app.editmessage

import com.renvozo.picchi.businessv2.model.AssetType
import com.renvozo.picchi.foundation.db.LivePhotoAsset as LivePhotoAssetEntity
import kotlin.time.Clock
import kotlin.time.ExperimentalTime

/**
 * createdAt defaults to the current epoch seconds, and updatedAt defaults to that same createdAt
 * value.
 */
data class LivePhotoAsset(
    override val id: String,
    val assetId: String,
    override var path: String,
    override var relativePath: String,
    override var url: String = "",
    override var fileSize: Long,
    override var width: Int,
    override var height: Int,
    var firstFramePath: String,
    var firstFrameRelativePath: String,
    var firstFrameUrl: String = "",
    var firstFrameFileSize: Long,
    var videoPath: String,
    var videoRelativePath: String,
    var videoUrl: String = "",
    var videoFileSize: Long,
    val durationMs: Long,
    override var isNotSafe: Boolean = false,
    override val type: AssetType = AssetType.LIVE_PHOTO,
    val createdAt: Long = Clock.System.now().epochSeconds,
    val updatedAt: Long = createdAt
) : PictureAssetBase() {

    // Cover, first frame and video all have a remote URL
    val isReady: Boolean
        get() = url.isNotBlank() && firstFrameUrl.isNotBlank() && videoUrl.isNotBlank()

    fun toDbEntity(): LivePhotoAssetEntity {
        // Arguments are passed by position, so their order must match the entity constructor. Only
        // the relative paths are written, width and height are widened to Long, and type is not
        // stored.
        return LivePhotoAssetEntity(
            id,
            assetId,
            relativePath,
            url,
            fileSize,
            firstFrameRelativePath,
            firstFrameUrl,
            firstFrameFileSize,
            videoRelativePath,
            videoUrl,
            videoFileSize,
            width.toLong(),
            height.toLong(),
            durationMs,
            isNotSafe,
            createdAt,
            updatedAt
        )
    }
}
