/*
 * Picks the bottom-area ProcessingState for the canvas by dispatching on the ConversationViewState
 * subtype. Grid and single-image views branch on the project-level AnalysisState, while the
 * multi-image single view branches on the selected tile's GenerationState. Analysis cases go to
 * AnalyzingStateUseCase and running cases go to ProjectStatusUseCase. Idle or failed cases first
 * ask ErrorStateUseCase.buildErrorState, then fall back to Live when every conversation is local
 * and to InputSection otherwise. During generation, a conversation whose message lookup yields an
 * AnalyticsMessage is shown as analysis, using an Analyzing state built from that conversation's
 * progress.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.AnalysisState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.ProcessingState
import app.basecompose.BaseComposeHolder
import app.editmessage.AnalyticsMessage
import com.renvozo.picchi.Picchi

/**
 * 画布底部内容区状态聚合器。
 *
 * 底部内容区的 UI 状态由画布状态驱动，通过 [resolveBottomContentState]
 * 从 [ConversationViewState] 推出，并按子类型派发到对应子 UseCase：
 *
 * - 图片分析中：由 [AnalyzingStateUseCase] 构建 [ProcessingState.Analyzing]。
 * - 编辑生成中：由 [ProjectStatusUseCase] 构建生成进度。
 * - 错误提示：由 [ErrorStateUseCase] 构建，无错误时回退到默认输入区或 Live 占位。
 */
class BottomContentStateUseCase(
    val analyzingStateUseCase: AnalyzingStateUseCase,
    val generatingStateUseCase: ProjectStatusUseCase,
    errorStateUseCase: ErrorStateUseCase,
) : BaseComposeHolder() {
    /**
     * 根据当前画布状态返回底部内容区应展示的 [ProcessingState]。
     *
     * 映射逻辑：
     * - **MultiImageGrid**：
     *   - [AnalysisState.Analyzing]：分析提示 + 任务数量
     *   - [AnalysisState.Idle]：错误提示（若有）或默认输入区
     *   - [AnalysisState.Running]：生成进度
     * - **MultiImageSingleView**：
     *   - [GenerationState.Generating]：当前消息为分析消息时展示分析提示，否则展示生成进度
     *   - [GenerationState.Loaded]：默认输入区
     *   - [GenerationState.NotCompliant]/[GenerationState.CommonAgentFailed]/[GenerationState.SpecialAgentFailed]：错误提示（若有）或默认输入区
     * - **SingleImage**：
     *   - [AnalysisState.Analyzing]：分析提示
     *   - [AnalysisState.Idle]：错误提示（若有）或默认输入区
     *   - [AnalysisState.Running]：当前消息为分析消息时展示分析提示，否则使用 [ProjectStatusUseCase] 构建生成进度
     *
     * @param canvasUIState 当前的画布状态（任意子类型）
     * @return 与画布当前状态匹配的 [ProcessingState] 实例
     */
    fun resolveBottomContentState(canvasUIState: ConversationViewState): ProcessingState {
        // This when is the return value and has no else branch, so the compiler requires it to
        // cover every ConversationViewState subtype; a new subtype needs its own branch here.
        return when (canvasUIState) {
            // 多图网格模式——按项目状态决定
            is ConversationViewState.MultiImageGrid -> {
                val meshState = canvasUIState
                val projectId = meshState.currentProjectId
                // The full list is forwarded, so the grid's task count and progress come from all
                // conversations, not only the visible ones.
                val conversations = meshState.conversations

                // Idle is matched as a single value without is, while Analyzing and Running are
                // matched by type because they carry progress data.
                when (val projectState = meshState.projectState) {
                    // 图片分析中——显示分析提示 + 任务数量
                    is AnalysisState.Analyzing ->
                        analyzingStateUseCase.buildAnalyzingState(
                            projectState = projectState,
                            conversations = conversations,
                            projectId = projectId,
                            conversationId = null,
                        )

                    // 待机——错误提示（若有）或输入区 / Live 占位
                    AnalysisState.Idle ->
                        ErrorStateUseCase.buildErrorState(
                            canvasUIState = canvasUIState,
                            projectState = AnalysisState.Idle,
                        ) ?: (
                            if (meshState.areAllConversationsLocal()) {
                                // Example: if all three grid conversations are local, the user
                                // sees Live; if even one is not, the user sees InputSection.
                                ProcessingState.Live
                            } else {
                                ProcessingState.InputSection
                            }
                        )

                    // 生成进行中——显示生成进度
                    is AnalysisState.Running ->
                        generatingStateUseCase.buildProjectUiState(
                            projectState = projectState,
                            conversations = conversations,
                            projectId = projectId,
                            focusedConversationId = null,
                        )
                }
            }

            // 多张单视图模式 — 基于当前选中 tile 的状态决定
            is ConversationViewState.MultiImageSingleView -> {
                val multiSingleState = canvasUIState
                val projectId = multiSingleState.currentProjectId
                // selectedIndex must lie within conversations, because an out-of-range index makes
                // List.get throw instead of returning a fallback.
                val conversation = multiSingleState.conversations[multiSingleState.selectedIndex]
                val conversationId = conversation.id

                // Only the selected tile's status decides the result here; the project-level
                // projectState is used only in the failure branch.
                when (conversation.displayStatus) {
                    // 生成进行中——使用该 tile 的进度
                    is GenerationState.Generating -> {
                        // The lookup uses the conversation id as the message id. A null result or
                        // any non-AnalyticsMessage type fails the is check, so the code takes the
                        // generation branch.
                        val isAnalyzingBubble = Picchi.mainCase
                            .projectManager.findMessageById(conversationId) is AnalyticsMessage

                        // Passing a one-element list with a non-null conversationId makes
                        // AnalyzingStateUseCase return a null task count and take the
                        // upload/running phase from this tile alone.
                        if (isAnalyzingBubble) {
                            // 当前消息为分析消息 → 底部展示分析状态区
                            analyzingStateUseCase.buildAnalyzingState(
                                projectState = AnalysisState.Analyzing(progress = conversation.progress),
                                conversations = listOf(conversation),
                                projectId = projectId,
                                conversationId = conversationId,
                            )
                        } else {
                            // A Running state is built with runningCount = 1 because exactly one
                            // tile is in view, and its progress is copied from that tile.
                            generatingStateUseCase.buildProjectUiState(
                                projectState = AnalysisState.Running(
                                    runningCount = 1,
                                    progress = conversation.progress,
                                ),
                                conversations = listOf(conversation),
                                projectId = projectId,
                                focusedConversationId = conversationId,
                            )
                        }
                    }

                    // 已加载状态——显示输入区或 Live 占位
                    is GenerationState.Loaded ->
                        if (multiSingleState.areAllConversationsLocal()) {
                            ProcessingState.Live
                        } else {
                            // Loaded tiles never consult ErrorStateUseCase; they go straight to
                            // the Live or InputSection choice.
                            ProcessingState.InputSection
                        }

                    // 失败状态——显示错误提示（若有）或默认输入区
                    is GenerationState.NotCompliant,
                    is GenerationState.CommonAgentFailed,
                    is GenerationState.SpecialAgentFailed,
                    ->
                        ErrorStateUseCase.buildErrorState(
                            canvasUIState = canvasUIState,
                            projectState = multiSingleState.projectState,
                        ) ?: (
                            if (multiSingleState.areAllConversationsLocal()) {
                                // The failure branch passes the project's real projectState to
                                // buildErrorState, unlike the Idle branches above, which pass
                                // AnalysisState.Idle.
                                ProcessingState.Live
                            } else {
                                ProcessingState.InputSection
                            }
                        )
                }
            }

            // 单图模式 ——根据项目状态和对话状态构建 UI
            is ConversationViewState.SingleImage -> {
                val singleState = canvasUIState
                val projectId = singleState.currentProjectId
                // The id comes from the view state rather than from conversation.id, and it is
                // used both for the message lookup and as the focused conversation.
                val conversationId = singleState.currentConversationId
                val conversation = singleState.conversation

                // The single image follows the project state, like the grid, but every builder
                // receives only this one conversation.
                when (val projectState = singleState.projectState) {
                    // 图片分析中——显示分析提示
                    is AnalysisState.Analyzing ->
                        analyzingStateUseCase.buildAnalyzingState(
                            projectState = projectState,
                            conversations = listOf(conversation),
                            projectId = projectId,
                            conversationId = conversationId,
                        )

                    // 待机——错误提示（若有）或输入区 / Live 占位
                    AnalysisState.Idle ->
                        ErrorStateUseCase.buildErrorState(
                            canvasUIState = canvasUIState,
                            projectState = AnalysisState.Idle,
                        ) ?: (
                            if (singleState.areAllConversationsLocal()) {
                                ProcessingState.Live
                            } else {
                                ProcessingState.InputSection
                            }
                        )

                    // 生成进行中——分流：
                    //   1) 当前消息为分析消息 → 走分析状态区
                    //   2) 其余情况 → 走常规生成状态区
                    is AnalysisState.Running -> {
                        // 检查当前会话对应的消息是否为分析消息。
                        val isAnalyzingBubble = Picchi.mainCase
                            .projectManager.findMessageById(conversationId) is AnalyticsMessage

                        // For an analysis message, the project's Running state is replaced by an
                        // Analyzing state built from the conversation's progress. Otherwise the
                        // real Running projectState is forwarded unchanged, whereas the
                        // multi-image single view builds its own state with a count of one.
                        if (isAnalyzingBubble) {
                            // 分析消息进行中 → 底部展示分析提示
                            analyzingStateUseCase.buildAnalyzingState(
                                projectState = AnalysisState.Analyzing(progress = conversation.progress),
                                conversations = listOf(conversation),
                                projectId = projectId,
                                conversationId = conversationId,
                            )
                        } else {
                            // 其余生成中 → 显示常规生成进度
                            generatingStateUseCase.buildProjectUiState(
                                projectState = projectState,
                                conversations = listOf(conversation),
                                projectId = projectId,
                                focusedConversationId = conversationId,
                            )
                        }
                    }
                }
            }

        }
    }
}
