/*
 * Builds an Asset by passing all seven values, from id to is_processed, to its constructor in the
 * order received.
 */
package com.renvozo.picchi.foundation.db

class LivePhotoAssetFactory : (String, Int, Int, Long, String, String, Boolean) -> Asset {
  public override fun invoke(
    id: String,
    width: Int,
    height: Int,
    file_size: Long,
    url: String,
    relative_path: String,
    is_processed: Boolean,
  ): Asset = Asset(
    id,
    width,
    height,
    file_size,
    url,
    relative_path,
    is_processed,
  )
}
