/*
 * Turns a prompt and the current conversation view into an edit request and hands it to the
 * project manager on Picchi.mainCase. The view state variant decides which conversation ids are
 * targeted. Non-empty tracking ids and the extra parameters are gathered into an analytics map.
 * The result is whatever executeEdit returns.
 */
package com.renvozo.picchi.business.solratro.usecase

import androidx.compose.runtime.internal.StabilityInferred
import agent.display.ConversationViewState
import app.basecompose.BaseComposeHolder
import app.editmessage.AnalyticsEditInputParam
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult

@StabilityInferred(parameters = 1)
class PromptExecuteUseCase : BaseComposeHolder() {


    suspend fun executePrompt(
        prompt: String,
        viewState: ConversationViewState,
        bubbleId: String?,
        traceId: String?,
        invokeId: String?,
        uiTitle: String?,
        categoryId: String?,
        carouselId: String?,
        extraParams: Map<String, String>
    ): OperationResult<*> {
        val projectId = viewState.currentProjectId

        // 获取会话ID列表
        val conversationIds = when (viewState) {
            is ConversationViewState.SingleImage -> {
                listOf(viewState.currentConversationId)
            }

            is ConversationViewState.MultiImageSingleView -> {
                // Only the conversation at selectedIndex is targeted, and an index outside
                // conversations throws.
                listOf(viewState.conversations[viewState.selectedIndex].id)
            }

            is ConversationViewState.MultiImageGrid -> {
                viewState.conversations.map { it.id }
            }
        }

        // 构建分析参数
        val analyticsParams = buildMap {
            traceId?.let { put("trace_id", it) }
            bubbleId?.let { put("bubble_id", it) }
            // invoke_id and ui_title skip empty strings, while trace_id and bubble_id are kept
            // even when empty; category_id and carousel_id also skip blank values.
            invokeId?.takeIf { it.isNotEmpty() }?.let { put("invoke_id", it) }
            uiTitle?.takeIf { it.isNotEmpty() }?.let { put("ui_title", it) }
            if (!categoryId.isNullOrBlank()) {
                put("category_id", categoryId)
            }
            if (!carouselId.isNullOrBlank()) {
                put("carousel_id", carouselId)
            }
            // extraParams are added last, so a key with the same name replaces the value set
            // above; for example, an extra "trace_id" wins.
            putAll(extraParams)
        }

        // 提交执行请求
        return Picchi.mainCase.projectManager.executeEdit(
            projectId,
            AnalyticsEditInputParam(
                projectId,
                analyticsParams,
                conversationIds,
                false,
                prompt,
                false
            )
        )
    }
}
