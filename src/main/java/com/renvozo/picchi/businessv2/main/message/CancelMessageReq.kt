/*
 * Serializes the IDs of messages to cancel under the message_ids key.
 */
package com.renvozo.picchi.businessv2.main.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * messageIds has no default, so decoding fails without that key.
 */
@Serializable
data class CancelMessageReq(
    @SerialName("message_ids")
    val messageIds:List<String>,
)
