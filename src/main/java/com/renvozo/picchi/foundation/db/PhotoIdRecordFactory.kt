/*
 * Builds a PortraitDetection from a photo id, face count and optional faces data, passed through
 * unchanged.
 */
package com.renvozo.picchi.foundation.db

internal class PhotoIdRecordFactory : Function3<String, Long, String?, PortraitDetection> {
  override fun invoke(
    photoId: String,
    faceCount: Long,
    facesData: String?,
  ): PortraitDetection = PortraitDetection(photoId, faceCount, facesData)
}
