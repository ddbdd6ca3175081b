package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 任务耗时信息
 */
@Serializable
data class TaskDurationInfo(
    @SerialName("analytics_total_duration") val analyticsTotal: Long = 0L,
    @SerialName("generate_total_duration") val generateTotal: Long = 0L,
    @SerialName("image_audit_duration") val imageAudit: Long = 0L,
    @SerialName("prompt_audit_duration") val promptAudit: Long = 0L,
    @SerialName("result_image_audit_duration") val resultImageAudit: Long = 0L
)
