/*
 * Serializable payload that maps the face_id, model and resource JSON keys. Each field defaults to
 * null, so missing keys still decode.
 */
package com.renvozo.picchi.basic

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class LayerFlowParam(
    @SerialName("face_id")
    val faceId: Int? = null,
    @SerialName("model")
    val models: List<JsonObject>? = null,
    @SerialName("resource")
    val resource: List<JsonObject>? = null
)
