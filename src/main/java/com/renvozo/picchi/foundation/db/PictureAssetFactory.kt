/*
 * Builds a PictureAsset from twelve values, passed in the same order its constructor takes them,
 * with no conversion or checks.
 */
package com.renvozo.picchi.foundation.db

import kotlin.jvm.functions.Function12

/**
 * As a Function12 it can serve any caller that turns twelve values into a PictureAsset.
 */
class PictureAssetFactory : Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAsset> {
  override fun invoke(
    id: String,
    asset_id_: String,
    relative_path: String,
    url: String,
    fileSize: Long,
    isDeleted: Boolean,
    createdAt: Long,
    updatedAt: Long,
    lastUsedAt: Long,
    format: String,
    width: Long,
    _id: Long,
  ): PictureAsset = PictureAsset(id, asset_id_, relative_path, url, fileSize, isDeleted, createdAt, updatedAt, lastUsedAt, format, width, _id)
}
