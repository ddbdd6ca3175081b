/*
 * Runs visual detection on an asset at canvas-warmup priority, waiting up to 30 seconds. A
 * successful result is applied to the current conversation message only if that message still
 * carries the same asset URL. Any other result is ignored.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.ext.MessageUtils
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import agent.edit.AssetRecord
import agent.edit.DetectionResult

internal suspend fun warmupVisualDetection(
    asset: AssetRecord,
    conversationCase: ConversationCase,
    projectCase: ProjectCaseV2,
) {
    // A blank name becomes null, so no empty hint is passed to detection.
    val detectionName = asset.name.takeIf { it.isNotBlank() }
    when (
        val result = Picchi.memoryHolder.detect(
            source = asset.url,
            nameHint = detectionName,
            priority = VisualDetectionPriority.CANVAS_WARMUP,
            waitTimeoutMs = 30_000L
        )
    ) {
        is DetectionResult.Success -> {
            // Without an open conversation there is no message to update.
            if (conversationCase.conversation == null) return
            // 仅当当前消息的素材仍是本次预热的素材时才应用检测结果
            val currentUrl = conversationCase.messageOperations.currentMessage
                ?.let { MessageUtils.assetOf(it) }?.url
            // Detection suspends, so the current message may have changed meanwhile; a result for
            // another asset is dropped.
            if (currentUrl != asset.url) return

            // The current message is read again, and the method returns if it is now null.
            val message = conversationCase.messageOperations.currentMessage ?: return
            conversationCase.messageOperations.applyDetection(
                message,
                MessageUtils.assetOf(message).url,
                result.detection
            )
        }

        else -> Unit
    }
}
