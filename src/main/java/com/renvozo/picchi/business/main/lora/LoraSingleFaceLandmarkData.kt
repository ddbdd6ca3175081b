/*
 * Stores one face's landmark points as coordinate pairs plus a numeric face vector.
 */
package com.renvozo.picchi.business.main.lora

import kotlin.Pair

data class LoraSingleFaceLandmarkData(
    val faceLandmarks: List<Pair<Double, Double>>,
    val headLandmarks: List<Pair<Double, Double>>,
    val faceVector: List<Double>
)
