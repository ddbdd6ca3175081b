/*
 * Groups the landmark data for each face into one list value.
 */
package com.renvozo.picchi.business.main.lora

data class LoraFaceLandmarkData(
    val faces: List<LoraSingleFaceLandmarkData>,
)
