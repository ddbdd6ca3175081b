/*
 * Prechecks faces for several conversations in parallel and returns a map from conversation id to
 * image state. Each target gets one async job in the caller's scope. A message whose attachments
 * are complete returns Success at once; any other message runs detection at interactive precheck
 * priority, with 30000L passed. awaitAll waits for every job and rethrows the first failure. If
 * two targets share a conversation id, toMap keeps the last one.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import app.editmessage.AgentMessage
import app.editmessage.Conversation
import app.editmessage.ImageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun CoroutineScope.precheckResults(
    targets: List<Triple<Conversation, ConversationCase, AgentMessage>>
) = targets.map { (conversation, conversationCase, captured) ->
    async {
        // Work on the latest stored version of the source message.
        val liveMessage = conversationCase.getMessageById(captured.id) ?: captured
        val finished = liveMessage.attachments?.takeIf { it.isComplete() }
        if (finished != null) {
            conversation.id to ImageState.Success(finished, null)
        } else {
            val target = liveMessage.getFaceSource()
            val result = Picchi.detectionSettings.detect(
                target.id,
                target.path.takeIf { it.isNotBlank() },
                VisualDetectionPriority.INTERACTIVE_PRECHECK,
                30000L
            )
            // Store the detection only if the message still points to the same face source.
            if (result is ImageState.Success) {
                // The message is read again because it may have changed while detect was
                // suspended; the detection is saved only if none is stored yet.
                val latestMessage = conversationCase.getMessageById(liveMessage.id)
                if (latestMessage != null && latestMessage.getFaceSource().id == target.id) {
                    conversationCase.messageOperations.saveOutputDetectionResultIfAbsent(
                        latestMessage,
                        latestMessage.getFaceSource().id,
                        result.detection,
                        result.outputFaceDetectionSnapshot
                    )
                }
            }
            // The result is returned even when it was not stored, and states other than Success
            // are passed through unchanged.
            conversation.id to result
        }
    }
}.awaitAll().toMap()
