/*
 * Turns the canvas view state into the states of the toolbar buttons, through one mapping function
 * in a companion object. Each view-state variant reads undo and redo availability and history size
 * from Picchi.mainCase.projectManager. It reads scheduling flags from the project's ProjectCase
 * and combines them with the shown conversation's GenerationState, giving Normal, Disabled or
 * Hidden for each slot. The single-image and multi-image single views both produce
 * ToolbarState.Single, while the grid produces ToolbarState.Global. Both single-style branches use
 * resolveButtonState for the history slot.
 */
package com.renvozo.picchi.business.solratro.usecase

import agent.display.AnalysisState
import agent.display.ButtonVisibility
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.ToolbarState
import app.basecompose.BaseComposeHolder
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.businessv2.model.ConversationStatus
import com.renvozo.picchi.foundation.http.bean.MessageType

/**
 * 画布工具栏按钮状态UseCase
 * 将 ConversationViewState 映射为 ToolbarState
 */
class CanvasButtonStateUseCase : BaseComposeHolder() {

    companion object {

        /**
         * Reads shared state from Picchi.mainCase on every call instead of caching it, so the
         * result matches the project manager at the moment of mapping. When a project has no
         * ProjectCase, every flag read through it is false, because each such read is compared
         * with == true.
         */
        fun mapCanvasUiState(canvasUIState: ConversationViewState): ToolbarState {
            return when (canvasUIState) {
                is ConversationViewState.SingleImage -> {
                    val mainCase = Picchi.mainCase
                    val projectManager = mainCase.projectManager

                    val projectId = canvasUIState.currentProjectId
                    val conversationId = canvasUIState.currentConversationId

                    // projectRunning holds canUndo and conversationRunning holds canRedo for this
                    // conversation. The rest of the branch uses them under these names as the undo
                    // and redo flags.
                    val projectRunning = projectManager.canUndo(projectId, conversationId)
                    val conversationRunning = projectManager.canRedo(projectId, conversationId)
                    // True only when there are at least two history messages. With exactly one, a
                    // Loaded image gets a Disabled history button from resolveButtonState.
                    val hasMultipleRefImages = projectManager.getHistoryMessages(projectId, conversationId).size > 1

                    // 获取 ProjectCase 进行调度状态查询
                    val projectCase = mainCase.getProjectCase(projectId)
                    val isAllRunning = projectCase?.isAllSameAction() == true

                    // True when undo or redo is possible. It only affects retry, and only once
                    // isAllRunning is false.
                    val isAnyRunning = projectRunning
                            || conversationRunning

                    val conversation = canvasUIState.conversation
                    val isSuccessState = conversation.displayStatus is GenerationState.Loaded

                    // Only NotCompliant, or CommonAgentFailed carrying NOT_SAFE_PROMPT, counts as
                    // failed. A CommonAgentFailed with another code, or a SpecialAgentFailed, is
                    // neither failed nor successful. In that case undo and redo keep their normal
                    // rules, compare is Disabled, and the history slot is Hidden through
                    // resolveButtonState.
                    val isFailedState = conversation.displayStatus is GenerationState.NotCompliant
                            || (conversation.displayStatus is GenerationState.CommonAgentFailed
                            && conversation.displayStatus.errorCode == ErrorCode.NOT_SAFE_PROMPT)

                    val revokeState: ButtonState =
                        if (conversation.hasEditedAsset()) ButtonState.Normal else ButtonState.Disabled
                    // Loaded is never a failed state, so this is Visible exactly when the status
                    // is Loaded, always with the ai promote label and enabled.
                    val aiPromoteState: ButtonVisibility = if (isFailedState || !isSuccessState) {
                        ButtonVisibility.Hidden
                    } else {
                        ButtonVisibility.Visible(R.string.designer_ai_promote, true)
                    }
                    // The failed check comes first, so a blocked result hides undo even when undo
                    // is possible.
                    val historyState: ButtonState =
                        if (isFailedState) ButtonState.Hidden else if (projectRunning) ButtonState.Normal else ButtonState.Disabled
                    val adjustParamState: ButtonState =
                        if (isFailedState) ButtonState.Hidden else if (conversationRunning) ButtonState.Normal else ButtonState.Disabled
                    val compareState: ButtonState =
                        if (isFailedState) ButtonState.Hidden else if (isSuccessState) ButtonState.Normal else ButtonState.Disabled
                    // Slots of agent.display.ToolbarState: refImageState -> history, historyState
                    // (canUndo) -> undo, adjustParamState (canRedo) -> redo, aiPromoteState -> save,
                    // createState -> retry. revokeState (edited asset) has no slot there.
                    val refImageState: ButtonState =
                        resolveButtonState(conversation.displayStatus, hasMultipleRefImages)
                    // Retry is Normal when the ProjectCase reports isAllSameAction. Otherwise it
                    // is Disabled if undo or redo is possible, and Hidden if not. Example:
                    // isAllSameAction false, canUndo true and canRedo false give Disabled.
                    val createState: ButtonState =
                        if (isAllRunning) ButtonState.Normal else if (isAnyRunning) ButtonState.Disabled else ButtonState.Hidden

                    // 单视图状态
                    ToolbarState.Single(
                        compareBtnState = compareState,
                        retryBtnState = createState,
                        saveBtnState = aiPromoteState,
                        historyBtnState = refImageState,
                        undoBtnState = historyState,
                        redoBtnState = adjustParamState
                    )
                }

                is ConversationViewState.MultiImageGrid -> {
                    val mainCase = Picchi.mainCase

                    val conversations = canvasUIState.conversations
                    val projectId = canvasUIState.currentProjectId

                    // 获取 ProjectCase 进行调度状态查询
                    val projectCase = mainCase.getProjectCase(projectId)

                    // allCompleted and hasUniformKeys on the ProjectCase drive the global undo
                    // button. Through canBatchDownload, they also decide the retry fallback.
                    val isTextImgConversation = projectCase?.allCompleted() == true
                    val isImg2imgConversation = projectCase?.hasUniformKeys() == true
                    val isAllRunning = projectCase?.isAllSameAction() == true

                    // canBatchDownload only decides whether retry is Disabled or Hidden. The
                    // batch-download and share states (isAnyEdited, isImg2img) have no slot in
                    // ToolbarState.Global.
                    val canBatchDownload = isTextImgConversation || isImg2imgConversation

                    // In Idle or Running, rerun is enabled only when at least one grid
                    // conversation has a Loaded result. An empty conversation list gives false.
                    // During Analyzing it is always disabled.
                    val isBatchRegenerateEnabled = when (canvasUIState.projectState) {
                        is AnalysisState.Idle, is AnalysisState.Running -> {
                            conversations.any { it.displayStatus is GenerationState.Loaded }
                        }

                        is AnalysisState.Analyzing -> {
                            false
                        }
                    }

                    // 网格视图状态
                    val isAnyEdited = conversations.any { it.hasEditedAsset() }
                    // The save slot is always Visible with the rerun label; only its enabled flag
                    // changes. Global undo is either Normal or Hidden, never Disabled. Retry
                    // checks isAllSameAction first, and then canBatchDownload chooses Disabled
                    // over Hidden.
                    ToolbarState.Global(
                        saveBtnState = ButtonVisibility.Visible(
                            R.string.designer_rerun_image,
                            isBatchRegenerateEnabled
                        ),
                        globalUndoBtnState = if (isTextImgConversation) ButtonState.Normal else ButtonState.Hidden,
                        retryBtnState = if (isAllRunning) ButtonState.Normal else if (canBatchDownload) ButtonState.Disabled else ButtonState.Hidden
                    )
                }

                is ConversationViewState.MultiImageSingleView -> {
                    val mainCase = Picchi.mainCase
                    val projectManager = mainCase.projectManager

                    val conversations = canvasUIState.conversations
                    val projectId = canvasUIState.currentProjectId
                    // selectedIndex picks the shown conversation out of conversations. It is not
                    // checked against the list size here, so the lookups below use getOrNull.
                    val index = canvasUIState.selectedIndex
                    val conversationId = canvasUIState.currentConversationId

                    val projectRunning = projectManager.canUndo(projectId, conversationId)
                    val conversationRunning = projectManager.canRedo(projectId, conversationId)
                    val hasMultipleRefImage =
                        projectManager.getHistoryMessages(projectId, conversationId).size > 1

                    // 获取 ProjectCase 进行调度状态查询
                    val projectCase = mainCase.getProjectCase(projectId)
                    // Unlike in the SingleImage branch, retry here depends on the selected
                    // conversation's own cache. The cache must exist, its current message type
                    // must be neither INITIAL nor NATIVE_EDIT, and its status must be neither
                    // RUNNING nor NOT_COMPLIANT. A missing ProjectCase or conversation case gives
                    // false.
                    val isAllCompleted = projectCase?.let { pc ->
                        val conversationCache = pc.findConversationCase(conversationId)
                        val lastMessage = conversationCache?.currentConversation?.currentMessageType
                        val status = conversationCache?.currentConversation?.status
                        conversationCache?.currentConversation != null
                                && lastMessage != MessageType.INITIAL
                                && lastMessage != MessageType.NATIVE_EDIT
                                && status != ConversationStatus.RUNNING
                                && status != ConversationStatus.NOT_COMPLIANT
                    } == true
                    val isAnyRunning = projectRunning || conversationRunning

                    // An out-of-range index gives null, which makes both isSuccessState and
                    // isFailedState false. Compare then becomes Disabled and save becomes Hidden.
                    // resolveButtonState treats the null status like Loaded, so history is Normal
                    // only with more than one history message.
                    val conversation = conversations.getOrNull(index)
                    val isSuccessState = conversation?.displayStatus is GenerationState.Loaded
                    // The errorCode read relies on && short-circuiting: it runs only after
                    // displayStatus was found to be CommonAgentFailed, which also means
                    // conversation is not null.
                    val isFailedState = conversation?.displayStatus is GenerationState.NotCompliant
                            || (conversation?.displayStatus is GenerationState.CommonAgentFailed
                            && conversation.displayStatus.errorCode == ErrorCode.NOT_SAFE_PROMPT)

                    val isEdited = conversations.getOrNull(index)?.hasEditedAsset() ?: false
                    val revokeState: ButtonState =
                        if (isFailedState) ButtonState.Hidden else if (projectRunning) ButtonState.Normal else ButtonState.Disabled
                    val adjustParamState: ButtonState =
                        if (isFailedState) ButtonState.Hidden else if (conversationRunning) ButtonState.Normal else ButtonState.Disabled
                    // These are the same rules as SingleImage under different local names.
                    // revokeState fills the undo slot; batchDownloadState has no slot in ToolbarState.Single.
                    val batchDownloadState: ButtonState =
                        if (isEdited) ButtonState.Normal else ButtonState.Disabled
                    val compareState: ButtonState =
                        if (isFailedState) ButtonState.Hidden else if (isSuccessState) ButtonState.Normal else ButtonState.Disabled
                    val refImageState: ButtonState =
                        resolveButtonState(conversation?.displayStatus, hasMultipleRefImage)
                    // Example: isAllCompleted false with canRedo true gives Disabled. With neither
                    // undo nor redo possible, it gives Hidden.
                    val createState: ButtonState =
                        if (isAllCompleted) ButtonState.Normal else if (isAnyRunning) ButtonState.Disabled else ButtonState.Hidden
                    val batchRegenerateState: ButtonVisibility =
                        if (isFailedState || !isSuccessState) {
                            ButtonVisibility.Hidden
                        } else {
                            ButtonVisibility.Visible(R.string.designer_ai_promote, true)
                        }

                    // 多图单视图状态（复用单视图状态数据模型）
                    ToolbarState.Single(
                        compareBtnState = compareState,
                        retryBtnState = createState,
                        saveBtnState = batchRegenerateState,
                        historyBtnState = refImageState,
                        undoBtnState = revokeState,
                        redoBtnState = adjustParamState
                    )
                }
            }
        }

        /**
         * Maps one generation status to the state of the history slot. Generating disables it and
         * every failure type hides it. Loaded or a null status enables it only when multiRefImages
         * is true. The when is used as a value, so it must cover every GenerationState subtype,
         * and a new subtype needs a branch here.
         */
        fun resolveButtonState(
            displayStatus: GenerationState?,
            multiRefImages: Boolean
        ): ButtonState {
            return when (displayStatus) {
                is GenerationState.Generating -> ButtonState.Disabled

                is GenerationState.Loaded, null -> {
                    if (multiRefImages) ButtonState.Normal else ButtonState.Disabled
                }

                is GenerationState.CommonAgentFailed, is GenerationState.SpecialAgentFailed,
                is GenerationState.NotCompliant -> ButtonState.Hidden
            }
        }
    }
}
