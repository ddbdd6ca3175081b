package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 任务耗时信息（各字段名与其 JSON 键一致，读取方都按 *Duration 读）
 */
@Serializable
data class TaskDurationInfo(
    @SerialName("analytics_total_duration") val analyticsTotalDuration: Long = 0L,
    @SerialName("generate_total_duration") val generateTotalDuration: Long = 0L,
    @SerialName("image_audit_duration") val imageAuditDuration: Long = 0L,
    @SerialName("prompt_audit_duration") val promptAuditDuration: Long = 0L,
    @SerialName("result_image_audit_duration") val resultImageAuditDuration: Long = 0L
)
