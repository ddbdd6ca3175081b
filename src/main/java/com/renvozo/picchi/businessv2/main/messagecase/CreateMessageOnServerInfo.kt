/*
 * Bundles an agent message, a mutable message id list and the current message id.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import app.editmessage.AgentMessage

internal data class CreateMessageOnServerInfo(
    val message: AgentMessage,
    val messageIds: MutableList<String>,
    val currentMessageId: String,
)
