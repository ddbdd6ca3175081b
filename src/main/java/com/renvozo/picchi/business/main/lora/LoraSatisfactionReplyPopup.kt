/*
 * Popup body holding reply text and an integer grant result, each defaulting when its key is
 * missing.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraSatisfactionReplyPopup(
    @SerialName("reply")
    val reply: String = "",
    @SerialName("reward_grant_result")
    val rewardGrantResult: Int = 0
)
