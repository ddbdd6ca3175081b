/*
 * Builds an Asset from seven column values given in the same order as the Asset constructor, so it
 * can serve as a row mapper.
 */
package com.renvozo.picchi.foundation.db

public class AssetFactory() : (
    String,
    Int,
    Int,
    Long,
    String,
    String,
    Boolean,
) -> Asset {
  public override fun invoke(
    id: String,
    width: Int,
    height: Int,
    duration: Long,
    url: String,
    relative_path: String,
    is_saved: Boolean,
  ): Asset = Asset(id, width, height, duration, url, relative_path, is_saved)
}
