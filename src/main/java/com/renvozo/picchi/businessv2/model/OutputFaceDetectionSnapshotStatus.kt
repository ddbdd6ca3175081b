/*
 * Reports a face-detection snapshot's outcome, serialized under lowercase names such as "no_face".
 */
package com.renvozo.picchi.businessv2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OutputFaceDetectionSnapshotStatus {
    @SerialName("success")
    SUCCESS,

    @SerialName("no_face")
    NO_FACE,

    @SerialName("failed")
    FAILED,
}
