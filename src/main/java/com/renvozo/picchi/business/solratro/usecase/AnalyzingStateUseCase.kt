package com.renvozo.picchi.business.solratro.usecase

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import agent.display.ProcessingState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage

/**
 * 图片分析阶段的 UI 状态构建器。
 *
 * 处于 [AnalysisState.Analyzing] 阶段时，根据会话的状态计算两个参数：
 *
 * 1. **任务数量**：处于 [GenerationState.Generating] 的会话数，
 *    仅在未指定会话时给出，指定会话时为 null。
 * 2. **字节流处理阶段**：[ConversationProcessingStage.UPLOADING]（上传中）、
 *    [ConversationProcessingStage.RUNNING]（模型处理中）或 [ConversationProcessingStage.IDLE]。
 */
class AnalyzingStateUseCase() : BaseComposeHolder() {

    /**
     * 构建图片分析中的 UI 状态。
     *
     * 根据会话的状态，计算任务数量以及字节流处理阶段（上传 / 执行中）。
     *
     * @param projectState 当前的分析状态，包含分析进度
     * @param conversations 图片会话的 UI 状态列表
     * @param projectId 当前项目 ID
     * @param conversationId 当前会话 ID；为 null 时汇总全部会话
     * @return [ProcessingState.Analyzing] 分析中 UI 状态
     */
    fun buildAnalyzingState(
        projectState: AnalysisState.Analyzing,
        conversations: List<ConversationDisplayState>,
        projectId: String,
        conversationId: String?
    ): ProcessingState.Analyzing {
        // Previous-message hints are excluded, so the bubbles depend only on projectId and
        // conversationId.
        val bubbles = MessageHintUseCase.buildSuggestionItems(
            projectId = projectId,
            messageId = conversationId,
            includePreviousMessage = false
        )

        // 指定了会话时置为 null，表示不展示具体任务数量
        val generatingConversations = conversations
            .filter { it.displayStatus is GenerationState.Generating }

        // Counts every generating conversation passed in. For example, 3 of 5 generating gives 3.
        val generatingTasks = if (conversationId == null) {
            generatingConversations.size
        } else {
            null
        }

        // 字节流阶段优先级：上传中 > 模型执行中 > 空闲
        val phaseSourceConversations = if (conversationId != null) {
            // Only the given conversation's stage counts. If it is not generating, the list is
            // empty and the phase falls back to IDLE.
            generatingConversations.filter { it.id == conversationId }
        } else {
            generatingConversations
        }
        // Uploading outranks running. For example, stages [RUNNING, UPLOADING] give UPLOADING, and
        // an empty list gives IDLE.
        val byteStreamPhase = when {
            phaseSourceConversations.any { it.processingStage == ConversationProcessingStage.UPLOADING } ->
                ConversationProcessingStage.UPLOADING
            phaseSourceConversations.any { it.processingStage == ConversationProcessingStage.RUNNING } ->
                ConversationProcessingStage.RUNNING
            else ->
                ConversationProcessingStage.IDLE
        }

        return ProcessingState.Analyzing(
            progress = projectState.progress,
            taskCount = generatingTasks,
            bubbles = bubbles,
            processingStage = byteStreamPhase
        )
    }
}
