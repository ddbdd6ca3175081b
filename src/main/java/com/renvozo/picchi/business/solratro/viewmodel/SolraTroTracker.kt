/*
 * Analytics helpers around SolraTroViewModel. Each builds a map of string parameters and passes it
 * to AnalyticsUtil.trackEventWithParams or AnalyticsReporter.submitParams. The tracking extensions
 * return silently when the view model has no projectId, and the batch-loading and generate events
 * also need a Ready canvas state. Generate events add face counts from the portrait distinguish
 * session. They also resolve a trace id from the first conversation's latest message, falling back
 * to a random UUID.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.V2MaterialDisplay
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import java.util.Locale
import java.util.UUID

/**
 * Counts faces only in active sources whose conversation is among the given ids, deduplicated by
 * cache key. all_face_num covers every known person. select_face_num is narrowed to the user's
 * chosen people only for a real partial selection; otherwise it equals all_face_num.
 */
fun SolraTroViewModel.buildFaceCountParams(
    conversationIds: List<String>
): Map<String, String> {
    val sessionState = portraitDistinguishSession.state.value
    val targetSet = conversationIds.toSet()
    val filteredImages = sessionState.activeSources.filter {
        targetSet.contains(it.conversationId)
    }
    val cacheKeys = filteredImages
        .mapTo(linkedSetOf()) { it.cacheKey }
    // No matching sources means both counts are reported as zero without looking at the session's
    // people.
    if (cacheKeys.isEmpty()) {
        return mapOf("all_face_num" to "0", "select_face_num" to "0")
    }
    val allPersonIds = sessionState.people
        .mapTo(linkedSetOf()) { it.id }
    val allFaceCount = PortraitDistinguishSession.countSelectedFaces(
        state = sessionState,
        sourceIds = cacheKeys,
        selectedPersonIds = allPersonIds
    )
    // Drops selected ids that match no known person. Example: people {a,b,c} with selection {b,x}
    // gives {b}, so only b's faces are counted. A selection of {a,b,c} covers everyone, so
    // allFaceCount is reused.
    val effectiveSelectedIds = sessionState.selectedPersonIds.intersect(allPersonIds)
    val selectedFaceCount = if (
        portraitDistinguishSession.hasUserSelection &&
        effectiveSelectedIds.isNotEmpty() &&
        !effectiveSelectedIds.containsAll(allPersonIds)
    ) {
        PortraitDistinguishSession.countSelectedFaces(
            state = sessionState,
            sourceIds = cacheKeys,
            selectedPersonIds = effectiveSelectedIds
        )
    } else {
        allFaceCount
    }
    return mapOf(
        "all_face_num" to allFaceCount.toString(),
        "select_face_num" to selectedFaceCount.toString()
    )
}

fun resolveCanvasConversationIds(
    canvasUIState: ConversationViewState
): List<String> {
    // Single view reports only the conversation currently shown.
    if (canvasUIState is ConversationViewState.MultiImageSingleView) {
        return listOf(canvasUIState.currentConversationId)
    }
    val projectId = Picchi.mainCase.projectManager.currentProjectFlow.value?.conversationIds
        ?: emptyList()
    // If the canvas lists no conversations, the current project's ids are used, or an empty list
    // when there is no project.
    return canvasUIState.allConversations.map { it.id }.ifEmpty {
        projectId
    }
}

fun SolraTroViewModel.trackBatchLoadingFailClick(
    action: String,
    conversationId: String
) {
    val projectId = this.projectId ?: return
    val canvasState = canvasState.value
    if (canvasState !is CanvasState.Ready) return
    // Reported only for canvases holding more than one conversation.
    if (canvasState.canvasUIState.conversationCount <= 1) return
    // The id is looked up in grid and single views only. Other view states, or an id that is not
    // found, skip the event.
    val conversation = when (val canvasUIState = canvasState.canvasUIState) {
        is ConversationViewState.MultiImageGrid -> {
            canvasUIState.conversations.firstOrNull {
                it.id == conversationId
            }
        }
        is ConversationViewState.MultiImageSingleView -> {
            canvasUIState.conversations.firstOrNull {
                it.id == conversationId
            }
        }
        else -> null
    } ?: return

    AnalyticsUtil.trackEventWithParams(
        "picchi_batch_loading_fail_click",
        mapOf(
            "button_type" to action,
            "project_id" to projectId,
            "is_single_preview" to if (canvasState.canvasUIState is ConversationViewState.MultiImageSingleView) {
                "1"
            } else {
                "0"
            },
            "url" to conversation.currentAsset.url
        )
    )
}

fun SolraTroViewModel.trackDeletePicture(buttonType: String) {
    val projectId = this.projectId ?: return
    AnalyticsUtil.trackEventWithParams(
        "picchi_delete_picture",
        mapOf(
            "project_id" to projectId,
            "button_type" to buttonType
        )
    )
}

fun SolraTroViewModel.trackPresetMaterialClick(
    material: V2MaterialDisplay,
    category: String?
) {
    val projectId = this.projectId ?: return
    val payloadParams = mutableMapOf(
        "project_id" to projectId,
        "material_name" to material.title,
        "material_id" to material.resolvePresetId()
    )
    // A null or blank category is left out of the payload.
    category?.takeIf { it.isNotBlank() }?.let {
        payloadParams["category"] = it
    }
    AnalyticsUtil.trackEventWithParams(
        "picchi_preset_material_click", payloadParams
    )
}

fun SolraTroViewModel.trackGenerateEvent(
    conversationIds: List<String>,
    text: String,
    insType: String,
    loraId: String = "0",
    materialId: String? = null,
    positionId: String? = null,
    isOngoing: Boolean,
    traceId: String?,
    isBubble: Boolean,
    learnLoraId: String = "",
    makeupId: String? = null,
    category: String? = null,
    carouselId: String? = null,
    extraParams: Map<String, String>?
) {
    val projectId = this.projectId ?: return
    val canvasState = canvasState.value
    if (canvasState !is CanvasState.Ready) return
    val isSinglePreview = canvasState.canvasUIState is ConversationViewState.MultiImageSingleView
    // An explicit trace id wins, then the first conversation's latest message, then a fresh random
    // id.
    val resolvedTraceId = traceId
        ?: resolveTraceId(this, conversationIds)
        ?: fallbackTraceId()
    val params = mutableMapOf(
        "is_single_preview" to if (isSinglePreview) {
            "1"
        } else {
            "0"
        },
        "position_id" to (positionId ?: ""),
        "is_ongoing" to if (isOngoing) {
            "1"
        } else {
            "0"
        },
        "ins_type" to insType,
        "lora_id" to loraId,
        "material_id" to (materialId ?: ""),
        "prompt_text" to text,
        "trace_id" to resolvedTraceId,
        "is_bubble" to if (isBubble) {
            "1"
        } else {
            "0"
        }
    )
    // Caller extras replace the face-count lookup, so buildFaceCountParams runs only when they are
    // null. Extra keys overwrite same-named keys set above.
    params += extraParams ?: buildFaceCountParams(conversationIds)
    // The empty default means learn_lora_id is left out.
    if (learnLoraId.isNotEmpty()) {
        params["learn_lora_id"] = learnLoraId
    }
    makeupId?.takeIf { it.isNotBlank() }?.let {
        params["makeup_id"] = it
    }
    category?.takeIf { it.isNotBlank() }?.let {
        params["category"] = it
    }
    carouselId?.takeIf { it.isNotBlank() }?.let {
        params["carousel_id"] = it
    }
    AnalyticsReporter.submitParams(projectId, conversationIds, params)
}

/**
 * Unlike the extensions, this reports without any project or canvas check, and takes the
 * single-preview flag as a ready-made string.
 */
fun trackRetryExposure(
    entry: String,
    isSinglePreview: String,
    imageType: String
) {
    AnalyticsUtil.trackEventWithParams(
        "picchi_retry_exp",
        mapOf(
            "image_type" to imageType,
            "retry_entry" to entry,
            "is_single_preview" to isSinglePreview
        )
    )
}

/**
 * Returns null when there is no project, project case, first id, matching conversation or
 * non-empty trace id, which sends the caller to the random fallback.
 */
private fun resolveTraceId(model: SolraTroViewModel, conversationIds: List<String>): String? {
    val projectId = model.projectId ?: return null
    val projectCase = Picchi.mainCase.getProjectCase(projectId) ?: return null
    val firstId = conversationIds.firstOrNull() ?: return null
    return projectCase.findConversationCase(firstId)
        ?.latestMessage
        ?.getTraceId()
        ?.takeIf { it.isNotEmpty() }
}

/**
 * Locale.ROOT keeps the lowercasing independent of the device locale.
 */
private fun fallbackTraceId(): String = UUID.randomUUID().toString().lowercase(Locale.ROOT)
