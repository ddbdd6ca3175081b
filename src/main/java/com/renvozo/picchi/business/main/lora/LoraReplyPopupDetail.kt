package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**Lora 回复弹窗详情*/
@Serializable
data class LoraReplyPopupDetail(
    /**回复内容*/
    @SerialName("reply") val reply: String = "",
    /**权益发放结果*/
    @SerialName("reward_grant_result") val rewardGrantResult: LoraRewardGrantResult = LoraRewardGrantResult.SUCCESS
)
