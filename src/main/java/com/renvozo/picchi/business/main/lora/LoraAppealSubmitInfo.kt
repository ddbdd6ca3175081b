package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//申诉提交数据结构
@Serializable
data class LoraAppealSubmitInfo(
    @SerialName("task_id")
    val taskId: String,
    val reason: String,
    val images: List<String>,
    val gid: String
)
