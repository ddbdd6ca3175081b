package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**Lora 回复弹窗消费请求*/
@Serializable
data class LoraReplyPopupConsumeReq(
    /**Lora 任务 ID*/
    @SerialName("task_id") val taskId: String
)
