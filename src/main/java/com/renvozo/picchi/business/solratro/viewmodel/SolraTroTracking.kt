/*
 * Builds analytics payloads from the SolraTro view model's display and project state. Each
 * tracking extension returns silently without a project id, and the batch and generate ones also
 * need a Ready display state. Plain events go to AnalyticsTracker, while generate events go to
 * Picchi.analyticsHolder.submitProjectParams keyed by the project and its conversation ids.
 * Missing trace ids are resolved from the current project's conversation cases.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import app.agent.display.AgentDisplayState
import app.agent.display.CanvasUiState
import app.agent.display.MaterialParams
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.businessv2.ext.MessageExtras
import com.renvozo.picchi.foundation.util.AnalyticsTracker
import java.util.UUID

/**
 * 解析本次操作相关的 conversationId 列表。
 * 单图预览态直接取其 conversationId，其余取画布条目的 conversationId，为空时回退到当前项目的 conversationIds。
 */
internal fun resolveConversationIds(canvasUIState: CanvasUiState): List<String> {
    // Single preview short-circuits here, so its own items and the project ids are never
    // consulted.
    if (canvasUIState is CanvasUiState.SinglePreview) return listOf(canvasUIState.conversationId)
    // Read before the canvas check, and an absent project gives an empty list.
    val fromProject = Picchi.mainCase.projectRepository.currentProject.state.value?.conversationIds.orEmpty()
    // Three canvas items give three ids. Only an empty result falls back to the project's ids.
    return canvasUIState.conversationItems().map { it.conversationId }.ifEmpty { fromProject }
}

/**
 * 选中区域批量 Loading 失败后某一项点击。
 */
internal fun SolraTroViewModel.trackBatchLoadingFailClick(action: String, conversationId: String) {
    val projectId = mProjectId ?: return
    val state = displayController.displayState.value as? AgentDisplayState.Ready ?: return
    // A canvas of zero or one items is not reported, so only batches of two or more emit this
    // event.
    if (state.canvasUIState.itemCount() <= 1) return
    val isPerspective = state.canvasUIState is CanvasUiState.SinglePreview
    
    // The failed item is looked up by conversationId. Idle or no match ends without an event.
    val item = when (val canvas = state.canvasUIState) {
        is CanvasUiState.Gallery -> canvas.items.find { it.conversationId == conversationId }
        is CanvasUiState.SinglePreview -> canvas.items.find { it.conversationId == conversationId }
        is CanvasUiState.Idle -> null
    } ?: return

    val url = item.image.getUrl()
    AnalyticsTracker.trackEvent(
        "picchi_batch_loading_fail_click",
        mapOf(
            "button_type" to action,
            "project_id" to projectId,
            "is_single_preview" to if (isPerspective) "1" else "0",
            "url" to url
        )
    )
}

/**
 * 删除图片按钮点击。
 */
internal fun SolraTroViewModel.trackDeletePictureClick(buttonType: String) {
    val projectId = mProjectId ?: return
    AnalyticsTracker.trackEvent(
        "picchi_delete_picture",
        buildMap {
            put("project_id", projectId)
            put("button_type", buttonType)
        }
    )
}

/**
 * 预设素材点击。
 * @param category 为空或空白时不上报
 */
internal fun SolraTroViewModel.trackPresetMaterialClick(
    material: MaterialParams,
    category: String?,
) {
    val projectId = mProjectId ?: return
    AnalyticsTracker.trackEvent("picchi_preset_material_click", buildMap {
        put("project_id", projectId)
        put("material_name", material.name)
        put("material_id", material.materialId())
        // A blank category is left out rather than sent empty.
        if (!category.isNullOrBlank()) put("category", category)
    })
}

/**
 * Reads the trace id from the head message of the first conversation's case in the current
 * project. A missing project, conversation, message or an empty id falls back to a fresh random
 * UUID, so the result is never empty.
 */
private fun SolraTroViewModel.resolveTraceId(conversationIds: List<String>): String {
    val projectCase = mProjectId?.let { Picchi.mainCase.findProjectCase(it) }
    val firstCid = conversationIds.firstOrNull()
    return projectCase
        ?.let { project -> firstCid?.let { project.conversationCases[it] } }
        ?.headMessage
        ?.let { message -> MessageExtras.getTraceId(message) }
        ?.takeIf { it.isNotEmpty() }
        ?: UUID.randomUUID().toString().lowercase()
}

/**
 * 项目内自定义事件埋点。
 */
internal fun SolraTroViewModel.trackGenerateEvent(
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
) {
    val projectId = mProjectId ?: return
    val state = displayController.displayState.value as? AgentDisplayState.Ready ?: return
    val isSinglePreview = if (state.canvasUIState is CanvasUiState.SinglePreview) "1" else "0"
    // A passed traceId wins even when empty. Only null triggers resolution.
    val resolvedTraceId = traceId ?: resolveTraceId(conversationIds)

    Picchi.analyticsHolder.submitProjectParams(
        projectId,
        conversationIds,
        buildMap {
            put("is_single_preview", isSinglePreview)
            // Absent position and material ids are sent as empty strings, whereas the four
            // optional keys below are omitted entirely.
            put("position_id", positionId.orEmpty())
            put("is_ongoing", if (isOngoing) "1" else "0")
            put("ins_type", insType)
            put("lora_id", loraId)
            put("material_id", materialId.orEmpty())
            put("prompt_text", text)
            put("trace_id", resolvedTraceId)
            put("is_bubble", if (isBubble) "1" else "0")
            // learnLoraId is only checked for emptiness, so a whitespace value is still sent. The
            // others below skip blank values.
            if (learnLoraId.isNotEmpty()) {
                put("learn_lora_id", learnLoraId)
            }
            if (!makeupId.isNullOrBlank()) {
                put("makeup_id", makeupId)
            }
            if (!category.isNullOrBlank()) {
                put("category", category)
            }
            if (!carouselId.isNullOrBlank()) {
                put("carousel_id", carouselId)
            }
        },
    )
}

/**
 * 自定义事件埋点：结果加载异常重试按钮
 */
internal fun resultLoadingRetryExposure(
    entry: String,
    isSinglePreview: String,
    imageType: String,
) {
    // Needs no project or display state, and the caller supplies isSinglePreview already as a
    // string.
    AnalyticsTracker.trackEvent(
        "picchi_retry_exp",
        buildMap {
            put("image_type", imageType)
            put("retry_entry", entry)
            put("is_single_preview", isSinglePreview)
        },
    )
}
