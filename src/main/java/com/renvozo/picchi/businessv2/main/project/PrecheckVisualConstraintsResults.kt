/*
 * Looks up a detection result for each target in parallel and returns them keyed by conversation
 * id. Each lookup reuses valid metadata when it is present. Otherwise it calls
 * Picchi.memoryHolder.detect with interactive precheck priority and a 30-second timeout, and
 * writes a success back through messageOperations.updateDetection.
 */
package com.renvozo.picchi.businessv2.main.project

import app.editmessage.Conversation
import agent.edit.DetectionResult
import app.editmessage.AgentMessage
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.ext.MessageUtils
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 请求初检结果：对 [targets] 中的每条消息，先尝试直接使用 message.metadata；为空再走本地检测兜底，
 * 检测成功且消息源未变化时，将检测结果回写到消息。
 */
internal suspend fun CoroutineScope.precheckVisualConstraintsResults(
    targets: List<Triple<Conversation, ConversationCase, AgentMessage>>
): Map<String, DetectionResult> {
    // If two targets share a conversation id, toMap keeps the result of the later one.
    return targets.map { (conversation, conversationCase, sourceMessage) ->
        async {
            // Reading the stored copy picks up metadata written after the caller captured the
            // message; the passed message is used only when the id is not found.
            val freshMessage = conversationCase.getMessage(sourceMessage.id) ?: sourceMessage
            val preCheckedMessage = freshMessage.metadata?.takeIf { it.isValid() }
            if (preCheckedMessage != null) {
                return@async conversation.id to DetectionResult.Success(preCheckedMessage)
            }

            val sourceData = MessageUtils.getSourceData(freshMessage)
            val result = Picchi.memoryHolder.detect(
                url = sourceData.url,
                filename = sourceData.name.takeIf { it.isNotBlank() },
                priority = VisualDetectionPriority.INTERACTIVE_PRECHECK,
                timeoutMs = 30000L
            )

            if (result is DetectionResult.Success) {
                // 只有消息源未变化时才回写检测结果
                val latestMessage = conversationCase.getMessage(freshMessage.id)
                if (latestMessage != null && MessageUtils.getSourceData(latestMessage).url == sourceData.url) {
                    conversationCase.messageOperations.updateDetection(
                        message = latestMessage,
                        url = MessageUtils.getSourceData(latestMessage).url,
                        detection = result.detection
                    )
                }
            }
            // Non-success results are still returned under the conversation id, just without a
            // write-back.
            conversation.id to result
        }
    }.awaitAll().toMap()
}
