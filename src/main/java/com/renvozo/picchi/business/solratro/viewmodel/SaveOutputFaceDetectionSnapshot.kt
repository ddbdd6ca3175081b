package com.renvozo.picchi.business.solratro.viewmodel

import com.renvozo.picchi.Picchi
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

/**
 * Attaches a face detection snapshot to the message behind this input. It silently does nothing
 * when any lookup fails or the asset has changed.
 */
internal suspend fun saveOutputFaceDetectionSnapshot(
    source: PortraitDistinguishFaceInput,
    candidates: List<PortraitDistinguishFaceCandidate>,
    status: OutputFaceDetectionSnapshotStatus,
    projectId: String
) {
    val currentAgentMessage =
        Picchi.mainCase.projectManager.findMessageById(
            source.conversationId
        ) ?: return

    // The message now holds a different asset, so this detection result is stale and is dropped.
    if (currentAgentMessage.getInput().getAsset().assetId != source.assetId) return

    val assetId = source.assetId

    // One snapshot per candidate. An empty candidate list still saves a snapshot with an empty
    // detection list and the given status.
    val detections = candidates.map { candidate ->
        OutputFaceSnapshot(
            detectionId = candidate.originalFaceId,
            normalizedFaceRect = OutputFaceRectSnapshot(
                left = candidate.normalizedFaceRect.left,
                top = candidate.normalizedFaceRect.top,
                right = candidate.normalizedFaceRect.right,
                bottom = candidate.normalizedFaceRect.bottom
            ),
            faceRect = candidate.nonNormalizedFaceRect?.let { rect ->
                OutputFaceRectSnapshot(rect.left, rect.top, rect.right, rect.bottom)
            },
            normalizedFacePoints = candidate.normalizedFacePoints.map { OutputFacePointSnapshot(it.x, it.y) },
            normalizedHeadPoints = candidate.normalizedHeadPoints.map { OutputFacePointSnapshot(it.x, it.y) },
            facePoints = candidate.nonNormalizedFacePoints.map { OutputFacePointSnapshot(it.x, it.y) },
            detectionImageSize = candidate.detectionImageSize.let {
                OutputFaceSizeSnapshot(it.width, it.height)
            },
            featureVector = candidate.featureVector,
            faceVisibilityConfidence = candidate.visibilityScore,
            headPoints = candidate.nonNormalizedHeadPoints.map { OutputFacePointSnapshot(it.x, it.y) },
            eulerAngles = candidate.eulerAngles,
            faceRects = candidate.faceRects
        )
    }
    // Snapshot format version, fixed at 1 here.
    val snapshot = OutputFaceDetectionSnapshot(
        version = 1,
        detectionStatus = status,
        assetId = assetId,
        detection = detections
    )

    // Requires the project and its conversation to be cached. Otherwise nothing is updated or
    // saved.
    val projectCase =
        Picchi.mainCase.projectManager.getProjects()[projectId] ?: return
    val currentConversationCase =
        projectCase.conversationCache.get(source.conversationId) ?: return

    val targetMessageId = currentAgentMessage.getConversationId()
    val targetAgentMessage =
        currentConversationCase.getMessageById(targetMessageId) ?: return

    val updatedAgentMessage = targetAgentMessage.withSnapshot(snapshot)
    // Updates the in-memory conversation before persisting, so both hold the same snapshot.
    currentConversationCase.messageOperations.update(updatedAgentMessage)

    MessageRepo.saveAndSyncMessage(updatedAgentMessage, false, true)
}
