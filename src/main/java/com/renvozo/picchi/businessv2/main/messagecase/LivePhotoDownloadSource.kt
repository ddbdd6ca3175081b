/*
 * Carries a live photo's asset id, three source URLs and its duration.
 */
package com.renvozo.picchi.businessv2.main.messagecase

data class LivePhotoDownloadSource(
    val assetId: String,
    val coverUrl: String,
    val firstFrameUrl: String,
    val videoUrl: String,
    val durationMs: Long,
)
