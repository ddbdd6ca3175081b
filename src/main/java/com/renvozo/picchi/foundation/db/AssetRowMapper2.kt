/*
 * Turns twelve column values into a PictureAsset by handing them to its constructor in the same
 * order, so callers that read a row can use an instance as a plain twelve-argument function.
 */
package com.renvozo.picchi.foundation.db

class AssetRowMapper2 :
    Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAsset> {
    override fun invoke(
        id: String,
        assetId: String,
        relativePath: String,
        url: String,
        fileSize: Long,
        visualStatus: Boolean,
        dbSource: Long,
        version: Long,
        updatedAt: Long,
        format: String,
        createdAt: Long,
        uid: Long,
    ): PictureAsset = PictureAsset(
        id,
        assetId,
        relativePath,
        url,
        fileSize,
        visualStatus,
        dbSource,
        version,
        updatedAt,
        format,
        createdAt,
        uid,
    )
}
