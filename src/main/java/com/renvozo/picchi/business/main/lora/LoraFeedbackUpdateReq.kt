package com.renvozo.picchi.business.main.lora

import Vb.l_2
import kotlinx.serialization.SerialName

@l_2
data class LoraFeedbackUpdateReq(
    @SerialName("images")
    val images: List<String>,
    @SerialName("reason")
    val reason: String,
    @SerialName("task_id")
    val taskId: String
) {
    companion object
}
