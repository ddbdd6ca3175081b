/*
 * Holds a task result decoded from JSON, mapping snake_case keys to Kotlin properties. Every field
 * has a default, so a missing key yields an empty string, false or a null node list rather than a
 * decoding error.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The is_local_layerflow key fills isAiHelpRepair, and nodeList keeps raw JsonElement entries, so
 * whoever reads them must interpret their shape.
 */
@Serializable
data class AnalyticsMessageTaskResult(
    @SerialName("final_response")
    val finalResponse: String = "",
    @SerialName("image_analysis")
    val imageAnalysis: String = "",
    @SerialName("node_list")
    val nodeList: List<JsonElement>? = null,
    @SerialName("state")
    val state: String = "",
    @SerialName("task_id")
    val taskId: String = "",
    @SerialName("use_lora")
    val useLora: Boolean = false,
    @SerialName("is_local_layerflow")
    val isAiHelpRepair: Boolean = false,
)
