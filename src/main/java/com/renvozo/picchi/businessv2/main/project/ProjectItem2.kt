/*
 * Holds one project record decoded with kotlinx.serialization. Snake_case keys map to camelCase
 * properties, and every field except id has a default, so missing keys decode without errors.
 */
package com.renvozo.picchi.businessv2.main.project

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is ProjectItem, so the serial descriptor carries that name rather than
 * ProjectItem2.
 */
@Serializable
@SerialName("com.renvozo.picchi.businessv2.main.project.ProjectItem")
data class ProjectItem2(
    val id: String,
    val title: String = "",
    val hint: Boolean? = null,
    val covers: List<String>? = null,
    val conversations: List<ProjectConversation> = emptyList(),
    @SerialName("lora_task_id") val taskId: String? = null,
    @SerialName("first_infer_lora_task_id") val firstInferLoraTaskId: String? = null,
    @SerialName("created_at") val createdAt: Long? = null,
    @SerialName("updated_at") val updatedAt: Long? = null,
    @SerialName("edited_at") val editedAt: Long? = null,
    @SerialName("expired_at") val expiredAt: Long? = null
) {
    /**
     * Overridden so logs print ProjectItem, not the default ProjectItem2, with the fields in
     * declaration order.
     */
    override fun toString(): String =
        "ProjectItem(id=$id, title=$title, hint=$hint, covers=$covers, conversations=$conversations, " +
            "taskId=$taskId, firstInferLoraTaskId=$firstInferLoraTaskId, createdAt=$createdAt, " +
            "updatedAt=$updatedAt, editedAt=$editedAt, expiredAt=$expiredAt)"
}
