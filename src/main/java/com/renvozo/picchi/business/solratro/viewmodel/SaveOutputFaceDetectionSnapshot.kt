/*
 * Turns face-detection candidates into a snapshot and stores it on the agent message that
 * currently shows the detected asset. The current message for the conversation is looked up first.
 * If its face source is a different asset, the result is dropped. Each candidate's geometry is
 * then copied into Double-based snapshot types. The message is fetched again through its project
 * and conversation cases, replaced by a copy carrying the snapshot, and persisted through
 * `MessageRepo`. If any lookup returns null, the function returns silently and nothing is written.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.ext.withSnapshot
import com.renvozo.picchi.businessv2.main.message.MessageRepo
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceCandidate
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshotStatus
import com.renvozo.picchi.businessv2.model.OutputFacePointSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceRectSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceSizeSnapshot
import com.renvozo.picchi.businessv2.model.OutputFaceSnapshot

internal suspend fun saveOutputFaceDetectionSnapshot(
    source: PortraitDistinguishFaceInput,
    candidates: List<PortraitDistinguishFaceCandidate>,
    status: OutputFaceDetectionSnapshotStatus,
    projectId: String
) {
    val currentAgentMessage =
        Picchi.mainCase.projectManager.findCurrentMessage(
            source.conversationId
        ) ?: return

    // This drops a result for an asset that the current message no longer shows as its face
    // source.
    if (currentAgentMessage.getFaceSource().id != source.assetId) return

    val assetId = source.assetId

    // One snapshot is made per candidate, in candidate order. An empty candidate list still
    // produces a snapshot, with no faces and the given status.
    val detections = candidates.map { candidate ->
        OutputFaceSnapshot(
            originalFaceId = candidate.originalFaceId,
            normalizedFaceRect = OutputFaceRectSnapshot(
                left = candidate.normalizedFaceRect.left.toDouble(),
                top = candidate.normalizedFaceRect.top.toDouble(),
                right = candidate.normalizedFaceRect.right.toDouble(),
                bottom = candidate.normalizedFaceRect.bottom.toDouble()
            ),
            nonNormalizedFaceRect = candidate.nonNormalizedFaceRect?.let { rect ->
                OutputFaceRectSnapshot(rect.left.toDouble(), rect.top.toDouble(), rect.right.toDouble(), rect.bottom.toDouble())
            },
            normalizedFacePoints = candidate.normalizedFacePoints.map { OutputFacePointSnapshot(it.x.toDouble(), it.y.toDouble()) },
            normalizedHeadPoints = candidate.normalizedHeadPoints.map { OutputFacePointSnapshot(it.x.toDouble(), it.y.toDouble()) },
            nonNormalizedFacePoints = candidate.nonNormalizedFacePoints.map { OutputFacePointSnapshot(it.x.toDouble(), it.y.toDouble()) },
            detectionImageSize = candidate.detectionImageSize.let {
                OutputFaceSizeSnapshot(it.width.toDouble(), it.height.toDouble())
            },
            featureVector = candidate.featureVector,
            visibilityScore = candidate.visibilityScore,
            nonNormalizedHeadPoints = candidate.nonNormalizedHeadPoints.map { OutputFacePointSnapshot(it.x.toDouble(), it.y.toDouble()) },
            eulerAngles = candidate.eulerAngles,
            faceRects = candidate.faceRects
        )
    }
    // The snapshot version is fixed at 1 here.
    val snapshot = OutputFaceDetectionSnapshot(
        version = 1,
        status = status,
        assetId = assetId,
        faces = detections
    )

    // The project is looked up by the `projectId` argument, while the conversation comes from
    // `source`.
    val projectCase =
        Picchi.mainCase.projectManager.getProjectCases()[projectId] ?: return
    val currentConversationCase =
        projectCase.findConversationCase(source.conversationId) ?: return

    // The id comes from the message found through `projectManager`. The copy that gets updated is
    // re-read from the conversation case.
    val targetMessageId = currentAgentMessage.id
    val targetAgentMessage =
        currentConversationCase.getMessageById(targetMessageId) ?: return

    val updatedAgentMessage = targetAgentMessage.withSnapshot(snapshot)
    // The in-memory conversation is updated first, and then the same updated message is saved.
    currentConversationCase.messageOperations.updateMessage(updatedAgentMessage)

    MessageRepo.saveOutputDetectionResult(updatedAgentMessage, false, true)
}
