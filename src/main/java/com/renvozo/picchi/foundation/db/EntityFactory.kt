/*
 * Builds a LivePhotoAsset from seventeen values supplied by position, as a Function17 whose type
 * arguments fix each position's type. Each parameter is handed unchanged to the constructor
 * argument of the same name. Callers must therefore order their values as listed here: id,
 * asset_id, then the cover path, URL and size, the first-frame ones, the video ones, width,
 * height, durationMs, isNotSafe and the two timestamps.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function17

internal class EntityFactory : Function17<String, String, String, String, Long, String, String, Long, String, String, Long, Long, Long, Long, Boolean, Long, Long, LivePhotoAsset> {
    /**
     * Named arguments keep the mapping independent of the constructor's declared order; only this
     * parameter list's order matters to callers.
     */
    override fun invoke(
        id: String,
        asset_id: String,
        cover_relative_path: String,
        cover_url_: String,
        coverFileSize: Long,
        first_frame_relative_path: String,
        first_frame_url: String,
        firstFrameFileSize: Long,
        video_relative_path: String,
        video_url: String,
        videoFileSize: Long,
        width: Long,
        height: Long,
        durationMs: Long,
        isNotSafe: Boolean,
        createdAt: Long,
        updatedAt: Long,
    ): LivePhotoAsset = LivePhotoAsset(
        id = id,
        asset_id = asset_id,
        cover_relative_path = cover_relative_path,
        cover_url_ = cover_url_,
        coverFileSize = coverFileSize,
        first_frame_relative_path = first_frame_relative_path,
        first_frame_url = first_frame_url,
        firstFrameFileSize = firstFrameFileSize,
        video_relative_path = video_relative_path,
        video_url = video_url,
        videoFileSize = videoFileSize,
        width = width,
        height = height,
        durationMs = durationMs,
        isNotSafe = isNotSafe,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )
}
