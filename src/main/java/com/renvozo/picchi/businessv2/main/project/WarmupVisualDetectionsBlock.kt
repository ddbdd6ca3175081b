/*
 * Runs visual detection for one picture asset at canvas-warmup priority. When detection succeeds,
 * the result is stored on the current conversation message, but only if that message's face source
 * is still this asset. The checks happen after the suspending detect call returns, so they see
 * whatever message is current at that moment.
 */
package com.renvozo.picchi.businessv2.main.project

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.VisualDetectionPriority
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.main.conversation.ConversationCase
import app.editmessage.ImageState
import app.editmessage.PictureAssetBase
import kotlinx.coroutines.CoroutineScope

/**
 * 预热资产的视觉检测；若当前消息的人脸来源仍是该资产，则写回检测结果
 */
internal class WarmupVisualDetectionsBlock(
    private val asset: PictureAssetBase,
    private val conversationCase: ConversationCase,
    private val projectCase: ProjectCaseV2,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // A blank asset path is passed as null, and the call is given a timeout of 30_000 ms, that
        // is 30 seconds.
        val state = Picchi.detectionSettings.detect(
            asset.id,
            asset.path.ifBlank { null },
            VisualDetectionPriority.CANVAS_WARMUP,
            timeoutMillis = 30_000L,
        )
        // Only a Success state carries detection data. Any other state, no current conversation,
        // or a face source with a different id ends the call without writing.
        if (state is ImageState.Success &&
            conversationCase.currentConversation != null &&
            conversationCase.messageOperations.currentMessage
                ?.getFaceSource()
                ?.id == asset.id
        ) {
            // The current message is read again rather than reused from the check, and the method
            // returns if it is now null.
            val selected = conversationCase.messageOperations.currentMessage
                ?: return
            // The result is saved under the face source's id, which the condition above matched to
            // asset.id, together with the output face detection snapshot.
            conversationCase.messageOperations.saveOutputDetectionResultIfAbsent(
                message = selected,
                assetId = selected.getFaceSource().id,
                detection = state.detection,
                outputFaceDetectionSnapshot = state.outputFaceDetectionSnapshot,
            )
        }
    }
}
