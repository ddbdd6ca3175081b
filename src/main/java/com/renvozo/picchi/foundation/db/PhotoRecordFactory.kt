/*
 * Forwards photoId, faceCount and nullable facesData unchanged, in order, to the PortraitDetection
 * constructor.
 */
package com.renvozo.picchi.foundation.db

internal class PhotoRecordFactory : Function3<String, Long, String?, PortraitDetection> {
  override fun invoke(
    photoId: String,
    faceCount: Long,
    facesData: String?,
  ): PortraitDetection = PortraitDetection(photoId, faceCount, facesData)
}
