package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.business.ErrorCode
import app.editmessage.VisualBatchPrecheckResult

/**
 * Result of startEdit operation
 */
data class StartEditResult(
  val failedConversations: Map<String, ErrorCode> = emptyMap(), // conversationId to ErrorCode
  val visualPrecheckResult: VisualBatchPrecheckResult? = null, // Visual precheck result
)
