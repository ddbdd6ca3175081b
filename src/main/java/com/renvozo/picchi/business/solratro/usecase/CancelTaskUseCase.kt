/*
 * Cancels edit tasks of the canvas's current project through the project case that is looked up by
 * currentProjectId. Explicit conversation ids take precedence. Otherwise the grid view cancels
 * every conversation whose status is RUNNING or FAILED, and the two single views cancel only
 * currentConversationId. A missing project case is logged, and nothing is cancelled.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.ConversationViewState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.util.SafeLogger

/**
 * 任务取消操作 Use Case。
 *
 * 处理画布中任务的取消逻辑，支持单一取消和批量取消两种模式：
 * - 单一取消：取消当前选中的单个任务
 * - 批量取消：取消所有运行中或失败的任务
 *
 * 根据项目 ID 获取项目用例来执行取消。
 *
 * 使用方式：
 * ```kotlin
 * CancelTaskUseCase.cancelTasks(
 *     canvasUIState = viewState,
 *     conversationIds = listOf(conversationId)
 * )
 * ```
 */
class CancelTaskUseCase : BaseComposeHolder() {
    companion object {
        /**
         * 根据画布 UI 状态取消相应的任务。
         *
         * 若指定了 conversationIds，直接取消指定的任务；否则根据画布状态模式决定取消范围：
         * - [ConversationViewState.SingleImage]：取消当前选中任务
         * - [ConversationViewState.MultiImageSingleView]：取消当前选中任务
         * - [ConversationViewState.MultiImageGrid]：取消所有运行中或失败的任务
         *
         * @param canvasUIState 当前画布 UI 状态
         * @param conversationIds 指定的会话 ID 列表；空列表表示按模式自动决定
         */
        fun cancelTasks(canvasUIState: ConversationViewState, conversationIds: List<String>) {
            // 获取项目用例，用于取消编辑
            val projectCase =
                Picchi
                    .mainCase
                    .getProjectCase(canvasUIState.currentProjectId)

            // A null lookup ends the call after logging, so no cancellation request is sent and
            // the caller receives no error.
            if (projectCase == null) {
                SafeLogger.instance.error(
                    "CancelTaskUseCase",
                    "找不到 projectID 对应的 projectCase, projectID=${canvasUIState.currentProjectId}",
                    null,
                )

                return
            }

            // 若指定了 conversationIds，直接取消
            if (conversationIds.isNotEmpty()) {
                // A non-empty list bypasses the view mode entirely, even in grid mode. For
                // example, the ids [a] cancel only a, whatever else is running.
                projectCase.cancelEdits(conversationIds)
                return
            }

            // 根据模式决定取消范围
            when (canvasUIState) {
                is ConversationViewState.MultiImageGrid -> {
                    // 批量模式：取消所有未成功完成的任务
                    // 过滤出运行中或失败的会话
                    PicchiLogger.info("ProjectCaseV2", "[cancelUnsuccessfulEdits] 开始取消所有未成功的编辑")

                    // The candidates come from the project case's current conversationsFlow value,
                    // not from the UI state's conversations, so they reflect the case's snapshot
                    // at the time of the call.
                    val allConversations = projectCase.conversationsFlow.value
                    val incompleteConversationIds =
                        allConversations
                            .filter {
                                // Conversations in any other status are left untouched. If none
                                // match, cancelEdits receives an empty list.
                                it.status == ConversationStatus.RUNNING || it.status == ConversationStatus.FAILED
                            }.map { it.id }

                    projectCase.cancelEdits(incompleteConversationIds)
                }

                is ConversationViewState.MultiImageSingleView -> {
                    // 多图单视图模式：取消当前选中的任务
                    projectCase.cancelEdits(listOf(canvasUIState.currentConversationId))
                }

                is ConversationViewState.SingleImage -> {
                    // 单图模式：取消当前任务
                    projectCase.cancelEdits(listOf(canvasUIState.currentConversationId))
                }
            }
        }
    }
}
