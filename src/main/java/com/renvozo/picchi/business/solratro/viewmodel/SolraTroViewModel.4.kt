package com.renvozo.picchi.business.solratro.viewmodel

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MediaItem2
import agent.display.PopupState
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel2
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.solratro.usecase.BottomContentStateUseCase
import com.renvozo.picchi.business.solratro.usecase.CanvasButtonStateUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationDeleteUseCase
import com.renvozo.picchi.business.solratro.usecase.NavButtonUseCase
import com.renvozo.picchi.business.solratro.usecase.ReservedUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class SolraTroViewModel : BaseViewModel2() {

    var abResult: String? = null

    var projectId: String? = null

    var isImageEditing = false

    var isSessionFinished = false

    val saveCase = SessionTracker()

    val eventManager: AgentEventManagerUseCase

    val agentUseCase: StatusMappings

    val agentUseCase2: ReservedUseCase

    val generateUseCase: NavButtonUseCase

    val conversationUseCase: CanvasButtonStateUseCase

    val canvasUseCase: BottomContentStateUseCase

    val canvasUseCase2: ConversationDeleteUseCase

    val portraitUseCase: EffectPanelState

    val portraitSession: PortraitDistinguishSession

    // ===== UI 状态 =====

    val _uiState: MutableStateFlow<CanvasState>
    val uiState: StateFlow<CanvasState>
    val agentInputState: StateFlow<Any?>
    val navigationState: MutableStateFlow<Int>

    val eventSink: BooleanFlagState
    val vipStatus: MutableStateFlow<Boolean?>
    val isUpgradingLora: MutableStateFlow<Boolean>
    val subscriptionId: StateFlow<Any?>

    /**
     * Insertion order is kept and repeated keys are stored once.
     */
    val historyExposureKeys: LinkedHashSet<String>

    fun onSave(
        onNavigateToSave: (List<String>) -> Unit,
        onSaveFailed: () -> Unit,
        onShowWatermarkDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?
    ) {
        // 先取出并清空当前激活的状态，再将其停用
        val activeState = ActiveStateHolder.active
        // The holder is cleared before deactivate() is called, and before any early return, so
        // every save click ends the active state, even one that saves nothing.
        ActiveStateHolder.active = null
        activeState?.deactivate()

        // 含 Live 资产的保存仍在处理中时，不响应保存点击，避免重复处理
        if (isImageEditing) {
            return
        }

        // 未登录时触发登录弹窗
        if (!Picchi.providerHolder.isLoggedIn()) {
            // eventSink is enabled before the login popup is emitted, and the save then stops
            // without waiting for login.
            eventSink.enabled = true
            eventManager.emitTipEventAsync(PopupState.LoginRequired(AppLoginTrigger.SAVE))
            return
        }

        // 仅在 Ready 状态下可保存
        val readyState = _uiState.value as? CanvasState.Ready
        // Returns without calling onNavigateToSave or onSaveFailed, so the caller gets no callback
        // for this case.
        if (readyState == null) {
            SafeLogger.warn(TAG, "onSave: UI 状态不是 Ready，无法保存")
            return
        }

        // 从 conversations 中提取 Live 资产
        val conversations = when (val canvas = readyState.canvasUIState) {
            is ConversationViewState.SingleImage -> listOf(canvas.conversation)
            is ConversationViewState.MultiImageGrid -> canvas.conversations
            is ConversationViewState.MultiImageSingleView -> canvas.conversations
        }
        // Built from every conversation in the canvas, not only the saved ones, keyed by path; if
        // two assets share a path, the later one is kept.
        val liveAssets = conversations
            .mapNotNull { conv -> (conv.currentAsset as? MediaItem2.LiveMedia) }
            .associateBy { it.path }
        // 多图单张查看模式只保存当前选中的图片
        val imageData = mutableListOf<Pair<String, String>>()
        when (val canvas = readyState.canvasUIState) {
            is ConversationViewState.SingleImage -> {
                if (canvas.conversation.displayStatus is GenerationState.LoadedState) {
                    imageData.add(canvas.conversation.conversationId to canvas.conversation.currentAsset.path)
                }
            }
            is ConversationViewState.MultiImageGrid -> {
                canvas.conversations.forEach { conversation ->
                    if (conversation.displayStatus is GenerationState.LoadedState) {
                        imageData.add(conversation.conversationId to conversation.currentAsset.path)
                    }
                }
            }
            is ConversationViewState.MultiImageSingleView -> {
                canvas.conversations.forEach { conversation ->
                    if (conversation.displayStatus is GenerationState.LoadedState && conversation.conversationId == canvas.currentConversationId) {
                        imageData.add(conversation.conversationId to conversation.currentAsset.path)
                    }
                }
            }
        }

        // 无可保存的图片
        if (imageData.isEmpty()) {
            SafeLogger.warn(TAG, "onSave: 没有可保存的图片")
            return
        }

        val currentId = projectId ?: ""
        val cids = imageData.map { it.first }
        // 含 Live 资产时标记保存进行中
        isImageEditing = liveAssets.isNotEmpty()

        val reporter = Picchi.analyticsReporter
        val counts = SolraTroTracker.buildFaceCountParams(this, cids)
        val params = AnalyticsReporter.buildAnalyticsParams(currentId, cids, counts)
        // The same map that is logged below is kept under the project id, and a later save of the
        // same project replaces it.
        reporter.preBuiltSaveParams[currentId] = params
        reporter.logEvent("picchi_save_click", params)
        viewModelScope.launch(Dispatchers.IO) {
            // Set only through the callback passed to doActualSave; while false, the finally block
            // clears isImageEditing for Live saves, including when loading or saving throws.
            var deferFeedbackToDownload = false
            try {
                val result = Picchi.mainCase.projectCase.loadSaveAssets(currentId, cids)
                // doActualSave runs on Main, so the callbacks passed to onSave are invoked on the
                // main thread.
                withContext(Dispatchers.Main) {
                    doActualSave(
                        result,
                        currentId,
                        cids,
                        liveAssets,
                        imageData,
                        onNavigateToSave = onNavigateToSave,
                        onSaveFailed = onSaveFailed,
                        onShowWatermarkDialog = onShowWatermarkDialog,
                        deferFeedbackToDownload = { deferFeedbackToDownload = true }
                    )
                }
            } finally {
                // 未交由后续流程处理时，在此结束含 Live 资产的保存标记
                if (!deferFeedbackToDownload && liveAssets.isNotEmpty()) {
                    // NonCancellable lets this reset run even when viewModelScope is cancelled
                    // mid-save; without it the flag could stay true and every later save click
                    // would return early.
                    withContext(NonCancellable + Dispatchers.Main) {
                        isImageEditing = false
                    }
                }
            }
        }
    }

    fun performTrialLoraUpgrade(loraId: String?) {
        // Runs in viewModelScope, so the upgrade is cancelled when the ViewModel is cleared.
        viewModelScope.launch { upgradeTrialLora(loraId) }
    }

    fun getSaveDisabledReason(
        hasText: Boolean,
        isPromptFocused: Boolean,
        hasShownPortraitKeyboard: Boolean
    ): String? {
        // A canvas that is not Ready yields a reason rather than null, so saving stays disabled.
        val projectState = (uiState.value as? CanvasState.Ready)?.canvasUIState ?: return "编辑器未就绪"

        val sessionState = portraitSession.sessionState.value
        val hasPendingTestEffectTaskState =
            projectState.conversations.any { conv -> conv.currentMessageType == MessageType.CREATOR_DNA || conv.currentMessageType == MessageType.MAKEUP_EDIT }
        val detectionReady = sessionState.areAllSourcesReady()
        val visiblePersonCount = sessionState.people.size
        val observeNoTasks = projectState.projectState is AnalysisState.Idle
        val compareButtonVisible = projectState.operationBtnUiState.buttonState != ButtonState.Hidden
        val liveStreamingActive = projectState.areAllConversationsLocal()
        val portraitDistinguishEnabled = ConfigConvertHelper.portraitConfig.enabled

        // Checks run in order and only the first matching reason is returned, so moving a branch
        // changes which message users see.
        return when {
            !portraitDistinguishEnabled -> "后台开关关闭"
            liveStreamingActive -> "Live Photo 学 TA 修图模式"
            // Incomplete detection is reported only while fewer than two people are known. With
            // detection still running and three people found, this branch is skipped and checking
            // goes on.
            !detectionReady && visiblePersonCount < 2 -> "人像检测未完成"
            visiblePersonCount < 2 -> "少于两位人物"
            hasText -> "键盘正在展示"
            isPromptFocused -> "处于编辑态"
            isPromptFocused -> "存在待确认删除"
            !observeNoTasks -> "项目有运行中任务"
            !compareButtonVisible -> "对比入口不可用"
            !hasShownPortraitKeyboard && !hasPendingTestEffectTaskState -> "未处于学 TA 修图/化妆上下文且当前无学 TA 任务"
            else -> null
        }
    }

    /** 手动刷新 VIP 状态 */
    fun refreshVipStatus() {
        vipStatus.value = SubscriptionRepo.isVip()
    }

    /**
     * 上报 satisfaction_prompt_pop_click：
     * result 映射为 "满意" / "不满意"；lora_id 取当前项目的首个 LoRA 任务 ID。
     */
    fun submitSatisfaction(isSatisfied: Boolean) {
        val currentProjectId = projectId ?: return
        val firstLora = Picchi.mainCase.projectCase.projectFlow.value?.firstInferLoraTaskId
        val loraId = firstLora.orEmpty()
        val result = if (isSatisfied) "满意" else "不满意"
        AnalyticsUtil.logEvent(
            "satisfaction_prompt_pop_click",
            mapOf(
                "lora_id" to loraId,
                "result" to result,
                "project_id" to currentProjectId
            )
        )
    }

    /**
     * 递增导航版本号。
     */
    fun bumpVersion() {
        // update applies the increment atomically, so concurrent bumps are not lost.
        navigationState.update { it + 1 }
    }

}

private const val TAG = "SolraTroViewModel"
