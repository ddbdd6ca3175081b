package app.album.mode

import android.net.Uri

/**
 * 媒体项(图片/视频)
 */
data class MediaItem(
    val id: Long,
    val uri: Uri,
    val dateModified: Long,
    val width: Int,
    val height: Int,
    val rotationDegrees: Int,
    val size: Long,
    val bucketId: Long
)
