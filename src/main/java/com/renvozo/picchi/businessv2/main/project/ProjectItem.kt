/*
 * Serializable project record: only id is required, so missing JSON fields decode to the declared
 * defaults; the task id and timestamp properties read snake_case JSON names such as lora_task_id
 * and created_at.
 */
package com.renvozo.picchi.businessv2.main.project

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProjectItem(
    val id: String,
    val title: String = "",
    val hint: Boolean? = null,
    val covers: List<String>? = null,
    val conversations: List<ProjectConversationItem> = emptyList(),
    @SerialName("lora_task_id") val taskId: String? = null,
    @SerialName("first_infer_lora_task_id") val firstInferLoraTaskId: String? = null,
    @SerialName("created_at") val createdAt: Long? = null,
    @SerialName("updated_at") val updatedAt: Long? = null,
    @SerialName("edited_at") val editedAt: Long? = null,
    @SerialName("expired_at") val expiredAt: Long? = null
)
