/*
 * Holds one feedback record decoded from JSON, with each property bound to a snake_case key.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

/**
 * Every field has a default, so missing keys decode to empty strings, an empty list, zero
 * timestamps, or -1 for satisfaction rather than 0.
 */
@Serializable
data class LoraFeedbackRecordRes(
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("label")
    val label: String = "",
    @SerialName("timestamp")
    val timestamp: Long = 0L,
    @SerialName("images")
    val images: List<String> = emptyList(),
    @SerialName("reason")
    val reason: String = "",
    @SerialName("satisfaction")
    val satisfaction: Int = -1,
    @SerialName("satisfaction_submitted_at")
    val satisfactionSubmittedAt: Long = 0L,
    @SerialName("status")
    val status: String = "",
    @SerialName("task_id")
    val taskId: String = ""
) {
    /**
     * The serialization plugin attaches serializer() to this companion.
     */
    companion object
}
