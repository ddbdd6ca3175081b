package com.renvozo.picchi.business.solratro.viewmodel

import app.abtest.ABTestingManager
import agentaction.AgentActionElement
import agentaction.getBubbleFlag
import agentaction.getEnterFromFlag
import agentaction.getEnterFromType
import agentaction.getRecommendedFlag
import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.NavUiState
import agent.display.PopupState
import agent.display.ProcessingState
import agent.display.ToolbarState
import androidx.compose.material3.U8_2
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel2
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.mtsubxml.ui.X3_2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.business.solratro.usecase.ReservedUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.solratro.usecase.toolbarStateOf
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.prefs.Prefs

/**
 * PICCHI Agent 主 ViewModel。
 *
 * 职责：
 * - 管理 ImageEditor 页 [CanvasState]（`uiState`）
 * - 资源/气泡、LoRA
 * - 指令执行：发送指令后交由 imageEditExecute 执行
 */
class SolraTroViewModel : BaseViewModel2() {

    // ========== 项目会话与日志态 ==========
    private var projectId: String? = null
    /** 最近一次发送的指令 */
    private var currentMessageId: String? = null
    /** 首次画布就绪时是否自动弹出键盘 */
    private var hasPendingChanges = false
    /** [openProject] 时记录的 AB 结果（字符串）。 */
    private var abResult: String? = null

    /**
     * 进入草稿页时的来源入口。
     */
    private var enterFromType: AgentEnterFromType? = null
    private val saveCase = SessionTracker()
    private val agentUseCase =
        StatusMappings()
    private val agentUseCase2 =
        ReservedUseCase()

    fun sendCommand(
        command: String,
        uiTitle: String?,
        invokeId: String?,
        carouselId: String?
    ) {
        // The version is bumped before any check, so even a rejected command bumps it.
        bumpVersion()
        val currentState = uiState.value
        if (currentState !is CanvasState.Ready) return
        // Quota is checked before the VIP restriction, so a quota failure returns without the risk
        // popup.
        if (!checkGenerationQuota()) return
        // VIP limited (风控限制) — show info and block execution
        if (SubscriptionRepo.isVipRestricted()) {
            eventManager.emitTipEventAsync(PopupState.RiskLimitedMember)
            return
        }
        // 新一轮指令：清空去重集合。
        activeConversationIds.clear()
        // 从画布状态拿 conversationIds（可能为空）。
        val conversationIds = SolraTroTracker.getConversationIds(currentState.canvasUIState)
        // Built once and passed to both tracking and execution so both see the same face counts.
        val faceCountParams = SolraTroTracker.buildFaceCountParams(this, conversationIds)
        // isProcessing records whether analysis was still Running when the command was sent.
        val isProcessing = currentState.canvasUIState.projectState is AnalysisState.Running
        // The same traceId goes to trackSend and executePrompt, linking the event to the
        // execution.
        val traceId = getLanguageTag()
        SolraTroTracker.trackSend(this, conversationIds, command, instructionType = InstructionTypeV2.FREE.value,
            isProcessing = isProcessing, traceId = traceId, isRetry = false, carouselId = carouselId, faceCountParams = faceCountParams)

        // currentMessageId holds the command text itself.
        currentMessageId = command
        errorMessageState.value = ""

        // The IO job uses the captured Ready snapshot's canvasUIState, not a later read of
        // uiState.
        viewModelScope.launch(Dispatchers.IO) {
            imageEditExecute.executePrompt(command, currentState.canvasUIState,
                traceId, invokeId, uiTitle, carouselId, faceCountParams)
        }
    }

    fun hasNoResult(
        hasPendingCommand: Boolean,
        hasPendingChanges: Boolean,
        isSatisfied: Boolean
    ): Boolean {
        // True exactly when getSaveDisabledReason returns null.
        return getSaveDisabledReason(hasPendingCommand, hasPendingChanges, isSatisfied) == null
    }

    fun reset() {
        clearPendingState()

        observeJob?.cancel()
        observeJob = null
        projectId = null
        projectIdFlow.value = null
        loraStateJob?.cancel()
        loraStateJob = null

        activeJob?.cancel()
        activeJob = null

        autoShowFlow.value = false
        isSatisfactionExposed = false
        selectionHolder.items.clear()
        fastPathFlow.value = false
        guideShown = false
        hasInitialElement = false
        shouldShowCanvasGuide = false

        itemsFlow.value = emptyList()
        placeholderState.value = null
        loraBottomSheetState.value = LoraBottomSheetState()
        hasPendingChanges = false
        guideVisible.value = false
        portraitItems = emptyList()
        portraitSession.setProjectId(null)
        // The cancel callback is reinstalled the same way openProject does, with no project id
        // attached.
        portraitSession.setOnCancel(U8_2(portraitSession, 3))
    }

    fun openProject(
        projectId: String,
        fromType: AgentEnterFromType? = null,
        element: AgentActionElement? = null,
        channelType: String? = null,
        enterFromFlagOverride: String? = null,
    ) {
        activeConversationIds.clear()
        clearPendingState()
        this.projectId = projectId
        projectIdFlow.value = projectId
        enterFromType = fromType
        errorState.value = null

        // 测试环境与正式环境使用不同的实验组 code
        val oldGroupCode = if (isTestEnv()) 22293 else 32763
        val newGroupCode = if (isTestEnv()) 22294 else 32764
        val context = PicchiApplication.getContext()
        val groupCodes = intArrayOf(oldGroupCode, newGroupCode)
        val abTestingAgent = ABTestingManager.getAgent()
        // A null agent is logged and treated as hitCode 0, which matches neither group code.
        val hitCode = if (abTestingAgent == null) {
            BaseLog.w("ABTestingManager", "null agent!")
            0
        } else {
            abTestingAgent.getTestCode(context, groupCodes, 0, false)
        }
        // 未命中任一组时按新版组处理
        val result = (if (hitCode == oldGroupCode || hitCode == newGroupCode) hitCode else newGroupCode).toString()
        // result always holds one of the two group codes as a string, since a miss or a null agent
        // falls back to newGroupCode. In production a null agent gives hitCode 0 and result
        // "32764".
        abResult = result
        val abResultInt = result.toIntOrNull()
        if (isTestEnv()) {
        }
        SafeLogger.info(
            "SolraTroViewModel",
            "abTestResult $result"
        )

        // Each branch stores the code and group type and marks the AB result as resolved for the
        // current login.
        when (abResultInt) {
            oldGroupCode -> {
                AppPrefs.putString("agent_edit_ab_code", result)
                AppPrefs.putString("agent_edit_ab_group_type", "old")
                AppPrefs.setHasResolvedForCurrentLogin(true)
            }
            newGroupCode -> {
                AppPrefs.putString("agent_edit_ab_code", result)
                AppPrefs.putString("agent_edit_ab_group_type", "new")
                AppPrefs.setHasResolvedForCurrentLogin(true)
            }
            else -> {
                AppPrefs.putString("agent_edit_ab_code", "")
                AppPrefs.putString("agent_edit_ab_group_type", "none")
                AppPrefs.setHasResolvedForCurrentLogin(true)
            }
        }
        // Sets the project's currentTaskId to channelType, so a null channelType stores null.
        // Nothing happens if the project case is missing.
        Picchi.mainCase.getProjectCase(projectId)?.let { it.currentTaskId = channelType }
        uiState.value = CanvasState.Loading
        autoShowFlow.value = false
        isSatisfactionExposed = false
        selectionHolder.items.clear()
        fastPathFlow.value = false
        guideShown = false

        hasInitialElement = (element != null)
        // && binds tighter than ||, so the guide shows when there is no initial element and either
        // the debug flag forces it outside production or the guide-shown preference is still
        // false.
        shouldShowCanvasGuide = !hasInitialElement && (
            !DebugEnvConfig.isProduction() && Prefs.of("debug_runtime_flags")
                .getBoolean("force_show_new_version_canvas_guide_every_time", false)
                ||
                !SettingsRepo.getPrefs2().getBoolean("has_shown_new_version_canvas_guide", false)
            )
        errorMessageState.value = ""

        itemsFlow.value = emptyList()
        placeholderState.value = null
        portraitItems = emptyList()
        portraitSession.setOnCancel(U8_2(portraitSession, 3))
        portraitSession.setProjectId(projectId)

        val resolvedEnterFrom = fromType ?: AgentEnterFromType.OTHER
        // The keyboard auto-shows on the first Ready canvas only when no element was passed and
        // the entry type allows it, with a null entry type treated as OTHER.
        hasPendingChanges = element == null && resolvedEnterFrom.shouldAutoShowKeyboardOnFirstCanvasReady()
        guideVisible.value = false

        val pid = this.projectId
        if (pid.isNullOrEmpty()) {
            SafeLogger.error("SolraTroViewModel", "setupObservers: projectId is null or empty", null)
        } else {
            // The observers read this mutable local through the lambda and null it through
            // clearPendingElement, so after clearing they get null instead of the same element
            // again.
            var pendingElement: AgentActionElement? = element
            // The previous observer is cancelled first so reopening a project does not leave two
            // observer jobs running.
            observeJob?.cancel()
            observeJob = viewModelScope.launch {
                setupObservers(
                    projectId = pid,
                    features = this@SolraTroViewModel,
                    pendingElement = { pendingElement },
                    clearPendingElement = { pendingElement = null }
                )
            }
        }
        // Cancelled before relaunching for the same reason as observeJob.
        loraStateJob?.cancel()
        loraStateJob = viewModelScope.launch {
            setupLoraStateObservers()
        }

        activeJob?.cancel()
        activeJob = viewModelScope.launch {
            setupLoraStateTabObservers()
        }
        val pid2 = this.projectId
        val uiStateForGallery = assetStateFlow.value
        // This reads assetStateFlow, not uiState, which was just set to Loading. Adding pid2
        // before sending means repeated openProject calls for the same project send the exposure
        // and page-enter events only once.
        if (pid2 != null && uiStateForGallery is CanvasState.Ready && !sessionGalleryExposeOnceProjectIds.contains(pid2)) {
            sessionGalleryExposeOnceProjectIds.add(pid2)
            val bubbles = Picchi.mainCase.agentResourceManager.bubbles.value
            // One callword exposure event per bubble; an empty bubble list sends none.
            bubbles.forEach { bubble ->
                X3_2.a(
                    AnalyticsUtil, "picchi_callword_exp", "eventId", "picchi_callword_exp",
                    mapOf(
                        "position_id" to bubble.id,
                        "text" to bubble.title,
                        "project_id" to pid2
                    )
                )
            }
            val projectType = Picchi.analyticsHolder.getProjectType(pid2).value
            val enterFrom = enterFromType ?: AgentEnterFromType.OTHER
            // An explicit override wins over the flag derived from the entry type.
            val enterFromFlag = enterFromFlagOverride ?: enterFrom.getEnterFromFlag()

            val keyValuePairs = buildMap {
                put("image_type", Picchi.analyticsHolder.getImageTypeForProject(pid2))
                put("project_id", pid2)
                put("type", projectType)
                put("page_name", enterFrom.getEnterFromType())
                put("func_id", enterFromFlag)
                put("is_card", enterFrom.getRecommendedFlag())
                put("is_bubble", enterFrom.getBubbleFlag())
                if (!channelType.isNullOrEmpty()) {
                    put("link", channelType)
                }
                put("is_from_auto", if (enterFrom == AgentEnterFromType.AUTO_ENHANCE) "1" else "0")
                // Only AUTO_ENHANCE entries carry trace_id, sent as "" when there is no first
                // effect id.
                if (enterFrom == AgentEnterFromType.AUTO_ENHANCE) {
                    val traceId = Picchi.analyticsHolder.getFirstEffectId(pid2)
                    put("trace_id", traceId ?: "")
                }
            }
            X3_2.a(AnalyticsUtil, "picchi_page_enter", "eventId", "picchi_page_enter", keyValuePairs)
        }
    }

    fun selectItem(index: Int) {
        // MutableStateFlow.update may run this lambda more than once under contention, so it must
        // stay free of side effects.
        uiState.update { state ->
            if (state !is CanvasState.Ready) return@update state
            val cs = state.canvasUIState
            val statusChecker = actionUseCase.uploadDisplayMatcher
            val newState = actionUseCase.uploadStateDetector
            val updatedState = when (cs) {
                is ConversationViewState.SingleImage -> {
                    cs
                }

                is ConversationViewState.MultiImageGrid -> {
                    // In the grid, an out-of-range index leaves the state unchanged, unlike the
                    // single view, which falls back to the grid.
                    if (index >= 0 && index < cs.conversations.size) {
                        val conv = cs.conversations[index]
                        // The view is built with default processing, nav and toolbar values first
                        // because the state helpers derive them from the view itself. The copy
                        // then replaces the defaults.
                        val singleView = ConversationViewState.MultiImageSingleView(
                            currentProjectId = cs.currentProjectId,
                            projectState = cs.projectState,
                            processingState = ProcessingState.InputSection,
                            navUiState = NavUiState(),
                            toolbarUiState = ToolbarState.SingleToolbarState(),
                            conversations = cs.conversations,
                            currentIndex = index,
                            currentConversationId = conv.conversationId,
                        )
                        val toolbarUiState = toolbarStateOf(singleView)
                        singleView.copy(
                            processingState = newState.processingStateOf(singleView),
                            navUiState = statusChecker.navUiStateOf(singleView),
                            toolbarUiState = toolbarUiState
                        )
                    } else {
                        cs
                    }
                }

                is ConversationViewState.MultiImageSingleView -> {
                    if (index >= 0 && index < cs.conversations.size) {
                        val conv = cs.conversations[index]
                        val singleView = ConversationViewState.MultiImageSingleView(
                            currentProjectId = cs.currentProjectId,
                            projectState = cs.projectState,
                            processingState = ProcessingState.InputSection,
                            navUiState = NavUiState(),
                            toolbarUiState = ToolbarState.SingleToolbarState(),
                            conversations = cs.conversations,
                            currentIndex = index,
                            currentConversationId = conv.conversationId,
                        )
                        val toolbarUiState = toolbarStateOf(singleView)
                        singleView.copy(
                            processingState = newState.processingStateOf(singleView),
                            navUiState = statusChecker.navUiStateOf(singleView),
                            toolbarUiState = toolbarUiState
                        )
                    } else {
                        // 下标越界时回到多图宫格
                        val grid = ConversationViewState.MultiImageGrid(
                            currentProjectId = cs.currentProjectId,
                            projectState = cs.projectState,
                            processingState = ProcessingState.InputSection,
                            navUiState = NavUiState(),
                            toolbarUiState = ToolbarState.GridToolbarState(),
                            conversations = cs.conversations,
                        )
                        val toolbarUiState = toolbarStateOf(grid)
                        grid.copy(
                            processingState = newState.processingStateOf(grid),
                            navUiState = statusChecker.navUiStateOf(grid),
                            toolbarUiState = toolbarUiState
                        )
                    }
                }
            }
            // A new Ready is always emitted, even when the inner state is unchanged.
            CanvasState.Ready(updatedState)
        }
    }

}
