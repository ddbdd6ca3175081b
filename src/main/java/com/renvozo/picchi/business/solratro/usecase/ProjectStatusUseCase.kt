/*
 * Builds the generating-state model shown while a project runs, covering progress, remaining-time
 * text, task count, creation time and processing stage. When a conversation is focused, the
 * creation time and stage come from that conversation and the task count is null. With no focus,
 * the stage and count cover all generating conversations. The estimated time prefers the focused
 * conversation's own value and otherwise falls back to the project estimate from the project
 * manager.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.AnalysisState
import agent.display.ConversationDisplayState
import agent.display.GenerationState
import agent.display.ProcessingState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.businessv2.model.ConversationProcessingStage

class ProjectStatusUseCase : BaseComposeHolder() {
    fun buildProjectUiState(
        projectState: AnalysisState.Running,
        conversations: List<ConversationDisplayState>,
        projectId: String,
        focusedConversationId: String?
    ): ProcessingState.Generating {
        val generatingStates = conversations.filter {
            it.displayStatus is GenerationState.Generating
        }
        // This is null when nothing is focused, when the focused ID is not in the list, or when
        // that conversation has no estimate. Any of these falls back to the project-level
        // estimate.
        val scopedEstimatedTime = focusedConversationId?.let { conversationId ->
            conversations.firstOrNull { it.id == conversationId }?.estimatedTime
        }
        val estimatedTime = scopedEstimatedTime
            ?: Picchi.mainCase.projectManager.findProject(projectId)?.estimated
        // Null whenever no conversation is focused, or when the project manager finds no current
        // message for it.
        val currentConversationCreatedAt = focusedConversationId?.let { conversationId ->
            Picchi.mainCase.projectManager.findCurrentMessage(conversationId)?.createdAt
        }
        val context = PicchiApplication.appContext
        // 剩余时间以毫秒给出，按时/分/秒选择对应文案
        val estimatedTimeLabel = estimatedTime?.let { millis ->
            val totalSeconds = millis / 1000
            val hours = totalSeconds / 3600
            val minutes = totalSeconds % 3600 / 60
            val seconds = totalSeconds % 60
            when {
                hours > 0L -> context.getString(R.string.lora_remaining_hours_minutes, hours.toString(), minutes.toString())
                minutes > 0L -> context.getString(R.string.lora_remaining_minutes_seconds, minutes.toString(), seconds.toString())
                else -> context.getString(R.string.lora_remaining_seconds, seconds.toString())
            }
        }
        // The stage considers only generating conversations in scope: the focused one, or all of
        // them when nothing is focused.
        val shownTask = generatingStates.filter { state ->
            focusedConversationId == null || state.id == focusedConversationId
        }
        // UPLOADING outranks RUNNING, so one uploading task sets UPLOADING even while others run.
        // No match gives IDLE.
        val processingStage = when {
            shownTask.any { it.processingStage == ConversationProcessingStage.UPLOADING } -> ConversationProcessingStage.UPLOADING
            shownTask.any { it.processingStage == ConversationProcessingStage.RUNNING } -> ConversationProcessingStage.RUNNING
            else -> ConversationProcessingStage.IDLE
        }
        // taskCount counts every generating conversation, regardless of focus, but is null
        // whenever a conversation is focused.
        return ProcessingState.Generating(
            progress = projectState.progress,
            estimatedTimeText = estimatedTimeLabel,
            taskCount = generatingStates.size.takeIf { focusedConversationId == null },
            createTime = currentConversationCreatedAt,
            processingStage = processingStage
        )
    }

}
