/*
 * Identifies a saved message's conversation, where the message id may be absent.
 */
package com.renvozo.picchi.businessv2.main.project

data class SavedMessageTarget(
  val conversationId: String,
  val messageId: String?,
)
