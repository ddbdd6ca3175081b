/*
 * Decoded satisfaction-entry response; every field defaults, so omitted keys yield zero, null,
 * false or an empty task ID instead of a decoding error, keeping partial payloads readable.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraSatisfactionEntryRes(
    @SerialName("expire_at")
    val expireAt: Long = 0L,
    @SerialName("reply_popup")
    val replyPopup: LoraSatisfactionReplyPopup? = null,
    @SerialName("reply_popup_status")
    val replyPopupStatus: Int = 0,
    @SerialName("show_badge")
    val showBadge: Boolean = false,
    @SerialName("task_id")
    val taskId: String = ""
)
