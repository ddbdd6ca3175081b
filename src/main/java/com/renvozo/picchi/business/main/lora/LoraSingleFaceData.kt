/*
 * Wraps one face vector as a list of doubles, without serialization annotations.
 */
package com.renvozo.picchi.business.main.lora

data class LoraSingleFaceData(
    val faceVector: List<Double>
)
