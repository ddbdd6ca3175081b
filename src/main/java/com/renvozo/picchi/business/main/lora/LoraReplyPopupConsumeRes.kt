package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**Lora 回复弹窗消费结果*/
@Serializable
data class LoraReplyPopupConsumeRes(
    /**是否消费成功*/
    @SerialName("consumed") val consumed: Boolean = false,
    /**Lora 任务 ID*/
    @SerialName("task_id") val taskId: String = ""
)
