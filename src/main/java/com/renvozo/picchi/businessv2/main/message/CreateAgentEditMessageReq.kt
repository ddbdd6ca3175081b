/*
 * Serializable request body pairing edit inputs with a project id, plus an optional task id and
 * free-form JSON extras.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake_case wire names map to camelCase properties; the null defaults let callers omit the
 * optional fields.
 */
@Serializable
data class CreateAgentEditMessageReq(
    val inputs: List<CreateAgentEditMessageInput>,
    @SerialName("project_id") val projectId: String,
    @SerialName("lora_task_id") val loraTaskId: String? = null,
    @SerialName("extras") val extras: JsonObject? = null,
)
