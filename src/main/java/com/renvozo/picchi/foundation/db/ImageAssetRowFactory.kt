/*
 * Builds a PictureAssetEntity from twelve values and can be used wherever a Function12 of these
 * exact types is expected. Each argument goes to the entity property of the same name, so callers
 * have to supply the values in the declared order.
 */
package com.renvozo.picchi.foundation.db

class ImageAssetRowFactory : Function12<String, String, String, String, Long, Boolean, Long, Long, Long, String, Long, Long, PictureAssetEntity> {
    /**
     * Several parameters share a type, such as width and height or createdAt and updatedAt, so
     * swapping two of them at a call site would still compile.
     */
    override fun invoke(
        id: String,
        assetId: String,
        relativePath: String,
        url: String,
        fileSize: Long,
        isNotSafe: Boolean,
        type: Long,
        width: Long,
        height: Long,
        format: String,
        createdAt: Long,
        updatedAt: Long,
    ): PictureAssetEntity {
        // Named arguments keep each value on its property even if PictureAssetEntity's constructor
        // order differs from this parameter order.
        return PictureAssetEntity(
            id = id,
            assetId = assetId,
            relativePath = relativePath,
            url = url,
            fileSize = fileSize,
            isNotSafe = isNotSafe,
            type = type,
            width = width,
            height = height,
            format = format,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }
}
