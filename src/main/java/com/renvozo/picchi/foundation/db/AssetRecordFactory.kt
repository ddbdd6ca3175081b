/*
 * Turns seventeen live photo asset values into a LivePhotoAsset, forwarding every argument
 * unchanged and in the same order to the constructor, so it can be passed as a seventeen-argument
 * function value.
 */
package com.renvozo.picchi.foundation.db

internal class AssetRecordFactory : Function17<String, String, String, String, Long, String, String, Long, String, String, Long, Long, Long, Long, Boolean, Long, Long, LivePhotoAsset> {
  /**
   * Nothing is validated or converted here; nullability and range checks must already be done by
   * whoever read the values.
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
