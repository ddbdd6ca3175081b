/*
 * Wraps a list of auto-enhance inputs with trace, project and title fields into one serializable
 * request body.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * extras is raw, non-null JSON whose shape is not checked here.
 */
@Serializable
data class CreateAutoEnhanceMessageReq(
    @SerialName("trace_id")
    val traceId: String,
    @SerialName("project_id")
    val projectId: String,
    @SerialName("title")
    val title: String,
    @SerialName("inputs")
    val inputs: List<CreateAutoEnhanceMessageInput>,
    @SerialName("extras")
    val extras: JsonElement,
)
