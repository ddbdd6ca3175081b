/*
 * Builds a LivePhotoAsset from seventeen values in the order received. Its parameter types match
 * PhotoInfoRowMapper's creator one for one, so an instance can serve as that creator to turn each
 * cursor row into a LivePhotoAsset.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function17

public class VideoAssetFactory : Function17<@ParameterName(name = "id") String, @ParameterName(name = "asset_id_") String, @ParameterName(name = "cover_relative_path") String, @ParameterName(name = "cover_url") String, @ParameterName(name = "cover_file_size") Long, @ParameterName(name = "first_frame_relative_path") String, @ParameterName(name = "first_frame_url") String, @ParameterName(name = "first_frame_file_size") Long, @ParameterName(name = "video_relative_path") String, @ParameterName(name = "video_url") String, @ParameterName(name = "video_file_size") Long, @ParameterName(name = "video_width") Long, @ParameterName(name = "video_height") Long, @ParameterName(name = "video_duration_ms") Long, @ParameterName(name = "is_not_safe") Boolean, @ParameterName(name = "updated_at") Long, @ParameterName(name = "rowid") Long, LivePhotoAsset> {
  /**
   * Paths and URLs are all Strings, and sizes, dimensions and duration are all Longs, so a swap
   * compiles without error. Keep the order tied to the row mapper's indices, for example index 11
   * becoming videoWidth.
   */
  public override operator fun invoke(
    id: String,
    asset_id_: String,
    cover_relative_path: String,
    cover_url: String,
    coverFileSize: Long,
    first_frame_relative_path: String,
    first_frame_url: String,
    firstFrameFileSize: Long,
    video_relative_path: String,
    video_url: String,
    videoFileSize: Long,
    videoWidth: Long,
    videoHeight: Long,
    videoDurationMs: Long,
    isNotSafe: Boolean,
    updatedAt: Long,
    rowid: Long,
  ): LivePhotoAsset {
    // All seventeen values, rowid last, go straight to the constructor with no defaults.
    return LivePhotoAsset(id, asset_id_, cover_relative_path, cover_url, coverFileSize,
        first_frame_relative_path, first_frame_url, firstFrameFileSize, video_relative_path, video_url,
        videoFileSize, videoWidth, videoHeight, videoDurationMs, isNotSafe, updatedAt,
        rowid)
  }
}
