/*
 * Builds a LivePhotoAsset from seventeen row values by passing each argument unchanged, in
 * declared order, to its constructor, so an instance can serve wherever a seventeen-argument
 * function producing that type is expected.
 */
package com.renvozo.picchi.foundation.db

internal class AssetRecordAltFactory : Function17<String, String, String, String, Long, String, String, Long, String, String, Long, Long, Long, Long, Boolean, Long, Long, LivePhotoAsset> {
  /**
   * Arguments are purely positional: swapping two parameters of the same type, such as width and
   * height, still compiles but fills the wrong fields.
   */
  override fun invoke(
    id: String,
    assetId: String,
    coverRelativePath: String,
    coverUrl: String,
    coverHeight: Long,
    firstFrameRelativePath: String,
    firstFrameUrl: String,
    firstFrameHeight: Long,
    videoRelativePath: String,
    videoUrl: String,
    videoSize: Long,
    width: Long,
    height: Long,
    duration: Long,
    isNotSafe: Boolean,
    createdAt: Long,
    updatedAt: Long,
  ): LivePhotoAsset = LivePhotoAsset(
      id,
      assetId,
      coverRelativePath,
      coverUrl,
      coverHeight,
      firstFrameRelativePath,
      firstFrameUrl,
      firstFrameHeight,
      videoRelativePath,
      videoUrl,
      videoSize,
      width,
      height,
      duration,
      isNotSafe,
      createdAt,
      updatedAt,
    )
}
