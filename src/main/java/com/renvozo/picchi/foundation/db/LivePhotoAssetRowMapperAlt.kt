/*
 * Builds a PictureAsset from twelve values received in order, forwarding each one unchanged.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function12

class LivePhotoAssetRowMapperAlt : Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAsset> {
  override fun invoke(
    id: String,
    assetId: String,
    relativePath: String,
    url: String,
    fileSize: Long,
    isNotSafe: Boolean,
    width: Long,
    height: Long,
    durationMs: Long,
    format: String,
    updatedAt: Long,
    row_id: Long,
  ): PictureAsset {
    // The arguments are positional, so same-typed neighbours such as width and height must stay in
    // this order, or their values swap without any compile error.
    return  PictureAsset(id,
      assetId,
      relativePath,
      url,
      fileSize,
      isNotSafe,
      width,
      height,
      durationMs,
      format,
      updatedAt,
      row_id)
  }
}
