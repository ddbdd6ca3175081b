/*
 * Holds one polled message reply decoded with kotlinx.serialization, mapping snake_case JSON keys
 * onto properties.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys other than duration take defaults: empty strings, zero for createdAt and estimated,
 * null for status and errorCode.
 */
@Serializable
data class PollLoraMessageRes(
    @SerialName("project_id")
    val projectId: String = "",

    @SerialName("message_id")
    val messageId: String = "",

    @SerialName("url")
    val url: String = "",

    @SerialName("color_url")
    val colorUrl: String = "",

    @SerialName("status")
    val status: String? = null,

    @SerialName("created_at")
    val createdAt: Long = 0,

    @SerialName("estimated")
    val estimated: Long = 0,

    // Required key, but its value may be null
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?,

    @SerialName("error_code")
    val errorCode: Int? = null
)
