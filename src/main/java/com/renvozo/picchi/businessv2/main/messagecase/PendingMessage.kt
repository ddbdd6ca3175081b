package com.renvozo.picchi.businessv2.main.messagecase

import app.editmessage.AgentMessage

/**
 * A message about to be created on the server, with its conversation's message ids and current
 * message id (what BaseMessageCase.createMessageOnServer sends along with each message).
 */
data class PendingMessage(
    val message: AgentMessage,
    val messageIds: List<String>,
    val currentMessageId: String,
)
