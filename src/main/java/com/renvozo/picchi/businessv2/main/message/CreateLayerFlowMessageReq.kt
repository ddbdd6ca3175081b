/*
 * Bundles a list of layer-flow inputs with a project id into one serializable request; extras
 * defaults to null, so callers may omit it.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateLayerFlowMessageReq(
    val inputs: List<CreateLayerFlowMessageInput>,
    @SerialName("project_id")
    val projectId: String,
    val extras: JsonObject? = null
) {
    companion object
}
