package com.renvozo.picchi.business.album.usecase

import android.net.Uri

/**
 * Live Photo 预览资源
 */
data class LivePhotoPreviewResource(
    val coverUri: Uri,
    val videoPath: String,
    val durationMs: Long,
    val width: Int,
    val height: Int,
)
