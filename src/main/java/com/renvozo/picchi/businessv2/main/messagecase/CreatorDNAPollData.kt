/*
 * Holds one poll reading: a status, an estimated value, a deferred-debt flag, a task result and
 * duration info, most of them nullable.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import com.renvozo.picchi.businessv2.main.message.AgentMessageTaskResult
import com.renvozo.picchi.businessv2.main.message.TaskDurationInfo

internal data class CreatorDNAPollData(
    val status: String?,
    val estimated: Long,
    val hasDeferredDebt: Boolean?,
    val taskResult: AgentMessageTaskResult?,
    val durationInfo: TaskDurationInfo?,
)
