package com.renvozo.picchi.businessv2.main.project

/**
 * Undownloaded picture information
 */
data class UndownloadedPictureInfo(
  val id: String,
  val url: String,
  val conversationId: String,
  val messageId: String,
)
