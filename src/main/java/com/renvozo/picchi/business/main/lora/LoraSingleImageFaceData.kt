/*
 * Wraps a list of LoraSingleFaceData entries for one image.
 */
package com.renvozo.picchi.business.main.lora

data class LoraSingleImageFaceData(
    val faces: List<LoraSingleFaceData>
)
