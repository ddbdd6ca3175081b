/*
 * Cover, first-frame and video paths plus duration and size for one source.
 */
package com.renvozo.picchi.businessv2.album

data class LivePhotoFiles(
    val sourceId: String,
    val coverPath: String,
    val firstFramePath: String,
    val videoPath: String,
    val durationMs: Long,
    val width: Int,
    val height: Int,
)
