/*
 * Turns each combined project and conversation snapshot into display state for the view model.
 * emit first drops snapshots whose project ID differs from model.projectId. It then maps the
 * project's running status to an AnalysisState and each conversation of that project to a
 * ConversationDisplayState. The results go to model.updateUiState, and only after that is
 * tryHandlePending called with the shared pendingEnterAction holder, so a pending enter action is
 * retried on each accepted update.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.AgentAction
import agent.display.AnalysisState
import agent.display.toAssetState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import app.editmessage.Conversation
import app.editmessage.ProjectV2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.businessv2.model.MessageStatus
import com.renvozo.picchi.businessv2.model.ProjectRunningStatus
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * 会话状态收集内部类
 */
internal class ConversationStateCollector(
    private val model: SolraTroViewModel,
    private val pendingEnterAction: Ref.ObjectRef<AgentAction?>,
) : FlowCollector<Triple<ProjectV2, List<Conversation>, String>> {

    override suspend fun emit(value: Triple<ProjectV2, List<Conversation>, String>) {
        val project = value.first
        val conversations = value.second
        val emittedProjectId = value.third

        // 防御性校验：仅处理当前页面对应项目的数据
        if (emittedProjectId != model.projectId) {
            SafeLogger.instance.debug("SolraTroViewModel", "setupObservers: project switched during collect, ignoring update")
            return
        }

        SafeLogger.instance.debug("SolraTroViewModel", "setupObservers: combined update, project=${project.id}, conversations=${conversations.size}")
        
        // 映射项目分析状态与层级
        val analysisState = if (project.id == emittedProjectId) {
            // A running project shows Analyzing only when the project case's primary asset is an
            // ANALYTICS message that is still RUNNING. With no project case, or any other asset,
            // it shows Running with the running conversation count. A project whose ID differs
            // from the emitted ID gives null, and then no UI update happens below.
            when (project.runningStatus) {
                ProjectRunningStatus.RUNNING -> {
                    val projectCase = Picchi.mainCase.getProjectCase(emittedProjectId)
                    val currentMessage = projectCase?.findPrimaryAsset()
                    if (currentMessage?.type == MessageType.ANALYTICS &&
                        currentMessage.status == MessageStatus.RUNNING) {
                        AnalysisState.Analyzing(project.progress.toFloat())
                    } else {
                        AnalysisState.Running(project.runningConversationCount, project.progress.toFloat())
                    }
                }
                ProjectRunningStatus.IDLE -> AnalysisState.Idle
            }
        } else null

        // 映射各个会话的卡片状态
        val filtered = conversations.filter { it.projectId == emittedProjectId }
        val conversationStates = filtered.map { conversation ->
            val generationState = when (conversation.status) {
                ConversationStatus.COMPLETED -> GenerationState.Loaded()
                ConversationStatus.RUNNING -> GenerationState.Generating(
                    progress = conversation.progress,
                    processingStage = conversation.processingStage
                )
                ConversationStatus.FAILED -> {
                    // A failed conversation without an error code is shown as ErrorCode.UNDEFINED.
                    // LORA_STATUS_TIP gets the queued LoRA message as a special failure, and every
                    // other code gets the generic generation-failed message.
                    val errorCode = conversation.errorCode ?: ErrorCode.UNDEFINED
                    if (errorCode == ErrorCode.LORA_STATUS_TIP) {
                        GenerationState.SpecialAgentFailed(
                            errorCode = errorCode,
                            messageResId = R.string.picchi_agent_lora_message_queued
                        )
                    } else {
                        GenerationState.CommonAgentFailed(
                            errorCode = errorCode,
                            messageResId = R.string.picchi_result_page_generate_failed
                        )
                    }
                }
                ConversationStatus.NOT_COMPLIANT -> GenerationState.NotCompliant()
            }
            // errorCode here is the raw conversation value, so it stays null where the failed
            // display status used UNDEFINED. estimatedTime keeps only positive estimates: 45 stays
            // 45, while 0 or -1 become null.
            ConversationDisplayState(
                id = conversation.id,
                projectId = conversation.projectId,
                createdAt = conversation.createdAt,
                currentMessageType = conversation.currentMessageType,
                initialAsset = conversation.initialAsset.toAssetState(),
                currentInputAsset = conversation.currentInputAsset.toAssetState(),
                currentAsset = conversation.currentAsset.toAssetState(),
                displayStatus = generationState,
                progress = conversation.progress.toFloat(),
                processingStage = conversation.processingStage,
                estimatedTime = conversation.estimated.takeIf { it > 0 },
                errorCode = conversation.errorCode
            )
        }
        
        // The IDs keep the order of the filtered list, so they line up one for one with
        // conversationStates.
        val allConversations = filtered.map { it.id }
        
        if (analysisState != null) {
            // The pending action is tried only after the UI state is updated, and it is skipped
            // entirely when analysisState is null.
            model.updateUiState(project, analysisState, conversationStates, allConversations)
            tryHandlePending(pendingEnterAction, model)
        }
    }
}
