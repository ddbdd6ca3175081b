/*
 * Holds the face parameters that are nested under preset_params in the agent edit request.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Faces default to an empty list, so a missing "faces" key still decodes.
 */
@Serializable data class CreateAgentEditMessageInputPresetParams(
    @SerialName("faces") val faces: List<FaceParam> = emptyList<FaceParam>(),
)
