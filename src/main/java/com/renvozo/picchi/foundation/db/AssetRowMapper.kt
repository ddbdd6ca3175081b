/*
 * Reads one live photo asset row from a cursor at fixed column indexes 0 to 16 and hands the
 * seventeen values, in that order, to the injected factory to build the LivePhotoAsset. Some
 * columns go through shared cursor helpers and others are read directly. The index order must
 * match both the query's selected columns and the factory's parameter order, or values land in the
 * wrong fields.
 */
package com.renvozo.picchi.foundation.db

import sql.CursorReader

internal class AssetRowMapper(
  private val assetFactory: EntityFactoryAlt,
) : Function1<CursorReader, LivePhotoAsset> {
  override fun invoke(cursor: CursorReader): LivePhotoAsset {
    val id = CursorNonNullStringReader.readNonNullString(0, cursor, "cursor")
    val assetId = cursor.getString(1)
    val coverRelativePath = CursorNullableStringReader.readNullableString(2, cursor, assetId)
    val coverUrl = cursor.getString(3)
    val coverHeight = CursorLongHelper.readNonNullLong(4, cursor, coverUrl)
    val firstFrameRelativePath = cursor.getString(5)
    val firstFrameUrl = CursorNullableStringReader.readNullableString(6, cursor, firstFrameRelativePath)
    // The !! makes a SQL NULL in this column throw NullPointerException rather than build a
    // partial asset; the other !! reads below behave the same way.
    val firstFrameHeight = cursor.getLong(7)!!
    val videoRelativePath = cursor.getString(8)!!
    val videoUrl = cursor.getString(9)
    val videoSize = CursorLongHelper.readNonNullLong(10, cursor, videoUrl)
    val width = cursor.getLong(11)
    val height = CursorValueHelper.readLong(width, cursor, 12)
    val duration = cursor.getLong(13)!!
    val isNotSafe = cursor.getBoolean(14)!!
    val createdAt = cursor.getLong(15)
    val updatedAt = CursorValueHelper.readLong(createdAt, cursor, 16)
    return assetFactory
        .invoke(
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
}
