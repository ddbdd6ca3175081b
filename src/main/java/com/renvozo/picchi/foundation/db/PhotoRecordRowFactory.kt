/*
 * Turns a photo id, face count and nullable data into a PhotoRecord in argument order, with no
 * checks or changes.
 */
package com.renvozo.picchi.foundation.db

class PhotoRecordRowFactory : (String, Long, String?) -> PhotoRecord {
    override fun invoke(photo_id_: String, faceCount: Long, data: String?): PhotoRecord =
        PhotoRecord(
            photo_id_,
            faceCount,
            data
        )
}
