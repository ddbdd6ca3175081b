/*
 * Holds one makeup sync response item decoded from JSON, mapping snake_case keys onto properties.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys default to empty strings, but has_deferred_debt defaults to null, so a missing value
 * stays apart from false.
 */
@Serializable
data class MakeupSyncMessageRespItem(
    @SerialName("has_deferred_debt") val hasDeferredDebt: Boolean? = null,
    @SerialName("look_id") val lookId: String = "",
    @SerialName("message_id") val messageId: String = "",
    @SerialName("status") val status: String = "",
    @SerialName("task_id") val taskId: String = "",
)
