/*
 * Maps a polled agent message's snake_case JSON keys to properties. Absent ids default to empty
 * strings and times to zero; status, debt flag and task result default to null, while duration has
 * no default and must be supplied.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PollAgentMessageRes(
    @SerialName("project_id")
    val projectId: String = "",
    @SerialName("message_id")
    val messageId: String = "",
    @SerialName("status")
    val status: String? = null,
    @SerialName("has_deferred_debt")
    val hasDeferredDebt: Boolean? = null,
    @SerialName("generate_task_result")
    val generateTaskResult: AgentMessageTaskResult? = null,
    @SerialName("created_at")
    val createdAt: Long = 0L,
    @SerialName("estimated")
    val estimated: Long = 0L,
    @SerialName("duration")
    val durationInfo: TaskDurationInfo?
) {
    companion object
}
