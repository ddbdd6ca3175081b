/*
 * Carries the attributes of one face, each as an integer code, for the faces list of a preset
 * message input.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FaceParam(
    @SerialName("face_id")
    val faceId: Int,
    @SerialName("gender")
    val gender: Int,
    @SerialName("age")
    val age: Int,
    @SerialName("face_orientation")
    val faceOrientation: Int,
)
