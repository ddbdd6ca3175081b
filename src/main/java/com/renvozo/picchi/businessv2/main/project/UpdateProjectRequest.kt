package com.renvozo.picchi.businessv2.main.project

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 更新项目请求
 * 用于更新项目的元数据字段(hint, covers, editedAt等)
 */
@Serializable
data class UpdateProjectRequest(
  val hint: Boolean? = null,
  val covers: List<String>? = null, // 封面列表
  @SerialName("edited_at") val editedAt: Long? = null, // 最后编辑时间(Unix时间戳)
  @SerialName("updated_at") val updatedAt: Long? = null, // 更新时间(Unix时间戳)
  @SerialName("lora_task_id") val loraTaskId: String? = null, // LoRA任务ID
  @SerialName("first_infer_lora_task_id") val firstInferLoraTaskId: String? = null // 首次推理LoRA任务ID
)
