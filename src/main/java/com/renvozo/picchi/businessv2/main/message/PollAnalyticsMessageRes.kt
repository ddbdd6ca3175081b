package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Poll result of an analytics message (MessageApi.pollAnalyticsMessage), with the fields
 * AnalyticsMessageCase reads. output stays null until the task has a result.
 */
@Serializable
data class PollAnalyticsMessageRes(
    @SerialName("message_id")
    val messageId: String = "",
    @SerialName("status")
    val status: String? = null,
    @SerialName("server_time")
    val serverTime: Long = 0L,
    @SerialName("original_url")
    val originalUrl: String? = null,
    @SerialName("output")
    val output: PollAnalyticsMessageOutput? = null,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo? = null,
)

@Serializable
data class PollAnalyticsMessageOutput(
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("image_analysis_result")
    val imageAnalysisResult: String = "",
    @SerialName("node_list")
    val nodeList: List<JsonElement>? = null,
    @SerialName("final_response")
    val finalResponse: String = "",
    @SerialName("use_lora")
    val useLora: Boolean = false,
    @SerialName("rendered_by_one_render")
    val renderedByOneRender: Boolean = false,
)
