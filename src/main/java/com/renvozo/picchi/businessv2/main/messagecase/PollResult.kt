/*
 * Pairs an updated agent message with a next poll interval that may be null.
 */
package com.renvozo.picchi.businessv2.main.messagecase

import app.editmessage.AgentMessage

data class PollResult(
    val updatedMessage: AgentMessage,
    val nextPollInterval: Long?,
)
