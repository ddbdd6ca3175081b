/*
 * Builds a PhotoRecord from a photo id, face count and nullable data, passing each through
 * unchanged.
 */
package com.renvozo.picchi.foundation.db

class PhotoAssetRowFactory : (String, Long, String?) -> PhotoRecord {
    override fun invoke(photo_id: String, faceCount: Long, data: String?): PhotoRecord =
        PhotoRecord(
            photo_id,
            faceCount,
            data
        )
}
