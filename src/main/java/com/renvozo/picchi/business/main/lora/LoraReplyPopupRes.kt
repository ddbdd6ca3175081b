/*
 * Decoded reply-popup response; every field has a default, so JSON missing any key still decodes,
 * giving false, null, zero or an empty task ID.
 */
package com.renvozo.picchi.business.main.lora

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoraReplyPopupRes(
    @SerialName("has_popup")
    val hasPopup: Boolean = false,
    @SerialName("reply_popup")
    val replyPopup: LoraReplyPopupDetail? = null,
    @SerialName("reply_popup_status")
    val replyPopupStatus: Int = 0,
    @SerialName("task_id")
    val taskId: String = ""
)
