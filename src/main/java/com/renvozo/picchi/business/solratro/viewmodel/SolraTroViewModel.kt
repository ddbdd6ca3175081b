package com.renvozo.picchi.business.solratro.viewmodel

import V8.PanelState
import androidx.lifecycle.viewModelScope
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.usecase.SolraTroStateUseCase
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.solratro.usecase.AnalyzingStateUseCase
import com.renvozo.picchi.business.solratro.usecase.BalanceCheckUseCase
import com.renvozo.picchi.business.solratro.usecase.BottomContentStateUseCase
import com.renvozo.picchi.business.solratro.usecase.CancelTaskUseCase
import com.renvozo.picchi.business.solratro.usecase.CanvasButtonStateUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationDeleteUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationSelectionHolder
import com.renvozo.picchi.business.solratro.usecase.ErrorStateUseCase
import com.renvozo.picchi.business.solratro.usecase.ImageEditExecuteUseCase
import com.renvozo.picchi.business.solratro.usecase.MessageHintUseCase
import com.renvozo.picchi.business.solratro.usecase.NavButtonUseCase
import com.renvozo.picchi.business.solratro.usecase.PlaceholderUseCase
import com.renvozo.picchi.business.solratro.usecase.ProjectStatusUseCase
import com.renvozo.picchi.business.solratro.usecase.ReservedUseCase
import com.renvozo.picchi.business.solratro.usecase.RetryTaskUseCase
import com.renvozo.picchi.business.solratro.usecase.ShimmerTriggerUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.Analytics
import com.renvozo.picchi.foundation.util.SafeLogger
import agent.action.EditorSnapshot
import weldarex.EditParams
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import m5.ToastUtil
import app.basecompose.BaseViewModel3
import agent.display.AgentEvent
import agent.display.CanvasState
import agent.display.EditTarget
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * AI 编辑器 ViewModel
 */
class SolraTroViewModel : BaseViewModel3() {

    var isInitialized = false
    var loadJob: Job? = null
    var isProcessing = false
    var currentProjectId: String? = null
    var currentMessageId: String? = null
    var editorSnapshot: EditorSnapshot? = null
    var pendingEditParams: EditParams? = null
    var editTarget: EditTarget? = null

    /** 满意度曝光上报使用的项目 ID */
    var satisfactionProjectId: String? = null

    var enterFromType: AgentEnterFromType? = null
    var isFirstEnter = false
    var suppressReviewDialog = false
    var pollJob: Job? = null
    var retryJob: Job? = null
    var debounceJob: Job? = null
    var isRetryPending = false
    var hasRestoredState = false
    var isSaving = false
    var isClosing = false

    /** 会话追踪器 */
    val sessionTracker = SessionTracker()

    /** 事件管理器 */
    val eventManager = AgentEventManagerUseCase(viewModelScope)

    /** 余额检查 UseCase */
    private val balanceCheckUseCase = BalanceCheckUseCase()

    /** Agent 状态映射 UseCase */
    val statusMappings = StatusMappings()

    /** Reserved UseCase */
    val reservedUseCase = ReservedUseCase()

    private val messageHintUseCase = MessageHintUseCase()

    /** 分析状态 UseCase */
    private val analyzingStateUseCase = AnalyzingStateUseCase()

    /** 项目状态 UseCase */
    private val projectStatusUseCase = ProjectStatusUseCase()

    /** 错误状态 UseCase */
    private val errorStateUseCase = ErrorStateUseCase()

    /** 图片编辑执行 UseCase */
    val imageEditExecuteUseCase = ImageEditExecuteUseCase(eventManager, balanceCheckUseCase)

    /** 导航按钮 UseCase */
    val navButtonUseCase = NavButtonUseCase()

    /** 画布按钮状态 UseCase */
    val canvasButtonStateUseCase = CanvasButtonStateUseCase()

    /** 底部内容状态 UseCase */
    val bottomContentStateUseCase =
        BottomContentStateUseCase(analyzingStateUseCase, projectStatusUseCase, errorStateUseCase)

    /** 状态判断 UseCase */
    val stateUseCase =
        SolraTroStateUseCase(canvasButtonStateUseCase, bottomContentStateUseCase, navButtonUseCase)

    /** 对话删除 UseCase */
    val conversationDeleteUseCase = ConversationDeleteUseCase()

    /** 占位符 UseCase */
    val placeholderUseCase = PlaceholderUseCase()

    /** 取消任务 UseCase */
    val cancelTaskUseCase = CancelTaskUseCase()

    /** 重试任务 UseCase */
    val retryTaskUseCase = RetryTaskUseCase(eventManager, balanceCheckUseCase)

    /** 闪闪触发 UseCase */
    val shimmerTriggerUseCase = ShimmerTriggerUseCase(eventManager)

    /** 对话选择 Holder */
    val conversationSelectionHolder = ConversationSelectionHolder()

    /** 项目上下文 Wrapper */
    val projectContext = ProjectContextWrapper()

    /** 人像识别独立会话 */
    val portraitDistinguishSession = PortraitDistinguishSession(
        { faces -> cachedFaces = faces },
        viewModelScope
    )

    /** 人像识别结果（委托给 session） */
    val portraitFaces = portraitDistinguishSession.faces

    /**
     * This initializer runs after portraitDistinguishSession is constructed, so any faces passed
     * to the callback before this line is reached are replaced by emptyList.
     */
    var cachedFaces: List<PortraitDistinguishFaceInput> = emptyList()

    val _canvasState = MutableStateFlow<CanvasState>(CanvasState.Loading)
    val canvasState = _canvasState.asStateFlow()

    val _inputText = MutableStateFlow("")
    val inputText = _inputText.asStateFlow()

    val _downloadingTaskId = MutableStateFlow<String?>(null)
    val downloadingTaskId = _downloadingTaskId.asStateFlow()

    val _previewMessageId = MutableStateFlow<String?>(null)
    val previewMessageId = _previewMessageId.asStateFlow()

    val _isUploadingReference = MutableStateFlow(false)
    val isUploadingReference = _isUploadingReference.asStateFlow()

    val _completedCount = MutableStateFlow(0)
    val completedCount = _completedCount.asStateFlow()

    /** 信息弹窗状态管理 */
    val infoDialogStateManager = InfoDialogStateManager()

    val presetAppliedForCrop = eventManager.presetApplied

    val uiEffects = eventManager.effects

    /** VIP 有效状态 */
    val _isVip = MutableStateFlow(SubscriptionRepo.isVipEffective())
    val isVip = _isVip.asStateFlow()

    /** 满意度曝光的触发目标，非空时参与曝光判断 */
    val satisfactionPromptTarget = MutableStateFlow<String?>(null)

    val _pendingBillingToast = MutableStateFlow<String?>(null)
    val pendingBillingToast = _pendingBillingToast.asStateFlow()

    val processedMessageIds = LinkedHashSet<String>()
    /**
     * Backed by ConcurrentHashMap, so it can be updated from several threads without extra
     * locking. processedMessageIds above is a plain LinkedHashSet that keeps insertion order but
     * gives no such guarantee.
     */
    val inFlightKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()

    /** 占位符变化事件流（委托给 AgentEventManagerUseCase） */
    val placeholderChanged = eventManager.placeholderChanged

    val _welcomeCompleted = MutableStateFlow(false)
    val welcomeCompleted = _welcomeCompleted.asStateFlow()

    val _panelState = MutableStateFlow(PanelState(0))
    val panelState = _panelState.asStateFlow()

    val _welcomeMessageId = MutableStateFlow<String?>(null)
    val welcomeMessageId = _welcomeMessageId.asStateFlow()

    val _selectedItemIds = MutableStateFlow<List<String>>(emptyList())
    val selectedItemIds = _selectedItemIds.asStateFlow()

    val _isSheetVisible = MutableStateFlow(false)
    val isSheetVisible = _isSheetVisible.asStateFlow()

    val _isRetrying = MutableStateFlow(false)
    val isRetrying = _isRetrying.asStateFlow()

    val _retryHint = MutableStateFlow<String?>(null)
    val retryHint = _retryHint.asStateFlow()

    val balanceExpired = Picchi.mainCase.balanceExpired
    val loraState = Picchi.mainCase.loraManager().currentState
    val workbenchData = Picchi.mainCase.projectManager.workbenchData

    init {
        val projectManager = Picchi.mainCase.projectManager

        // 图片编辑结果监听
        projectManager.imageEditResults
            .onEach { result -> handleImageEditResult(result) }
            .launchIn(viewModelScope)
        eventManager.editEvents
            .onEach { event -> handleEditEvent(event) }
            .launchIn(viewModelScope)

        // 视觉预检部分拒绝监听
        projectManager.visualPrecheckRejections
            .onEach { rejection -> onVisualPrecheckPartialRejection(rejection) }
            .launchIn(viewModelScope)

        // Called after the image edit, edit event and precheck listeners are attached, and before
        // the VIP and satisfaction observers.
        startObservers()

        // VIP 状态监听
        VipManager.vipInfo
            .onEach { _isVip.value = SubscriptionRepo.isVipEffective() }
            .launchIn(viewModelScope)
        // Both VIP flows ignore the emitted value and recompute from SubscriptionRepo, so isVip
        // gets the same result whichever flow emits.
        VipManager.subscriptionState
            .onEach { _isVip.value = SubscriptionRepo.isVipEffective() }
            .launchIn(viewModelScope)

        // 满意度曝光：应用在前台且条件满足时上报
        combine(
            projectManager.workbenchData,
            satisfactionPromptTarget,
            Picchi.isAppForeground
        ) { data, target, isForeground ->
            Triple(data != null, target, isForeground)
        }
            .distinctUntilChanged()
            .onEach { (isReady, target, isForeground) ->
                if (isForeground && isReady && target != null) {
                    // The combined value only records whether workbench data exists, so
                    // distinctUntilChanged drops emissions where the data changes but stays
                    // non-null. Exposure is reported once per change of readiness, target or
                    // foreground state. satisfactionProjectId is read here but is not a combined
                    // source, so setting it alone never triggers a report.
                    val projectId = satisfactionProjectId
                    if (projectId != null) {
                        val loraId = Picchi.mainCase.projectManager.projectRepo.currentProject.value?.loraId ?: ""
                        EventLogHelper.track(
                            Analytics,
                            "satisfaction_prompt_exp",
                            "eventId",
                            "satisfaction_prompt_exp",
                            mapOf("lora_id" to loraId, "project_id" to projectId)
                        )
                    }
                } else if (!isForeground) {
                    // Foreground with no data or no target emits nothing and logs nothing; only
                    // the background case is logged.
                    SafeLogger.d(TAG, "skip satisfaction exposure: app is background")
                }
            }
            .launchIn(viewModelScope)

        // Runs in its own coroutine tied to viewModelScope, so init does not wait on it and it
        // stops when that scope is cancelled.
        viewModelScope.launch {
            observeEditorRecommendedPlaceholders()
        }
    }

    fun onDeferredDebtSettleFailed(code: ErrorCode, sessionId: String?, laterProjectCount: Int, projectId: String?) {
        // Read once so the log line and the branch below use the same value.
        val localIsVip = SubscriptionRepo.isVipEffective()
        SafeLogger.e(TAG, "deferred debt settle failed, errorCode=$code, localIsVip=$localIsVip")
        when (code) {
            ErrorCode.INSUFFICIENT_BALANCE -> ToastUtil.show(2131953562)
            ErrorCode.MEMBERSHIP_REQUIRED -> {
                if (localIsVip) {
                    ToastUtil.show(2131953620)
                    // 本地仍为会员时先刷新会员状态，刷新后仍非会员再走限制提示
                    VipManager.statusRefresher.refresh {
                        // VIP state is read again after the refresh. The limit event is sent only
                        // if the refreshed state is still not VIP, so a stale local membership
                        // never shows the limit prompt without a recheck.
                        if (!SubscriptionRepo.isVipEffective()) {
                            eventManager.sendEvent(AgentEvent.SaveDeferredDebtLimit(projectId, sessionId, laterProjectCount))
                        }
                    }
                } else {
                    // When local state is already non-VIP, the limit event is sent immediately
                    // with no refresh.
                    eventManager.sendEvent(AgentEvent.SaveDeferredDebtLimit(projectId, sessionId, laterProjectCount))
                }
            }
            else -> ToastUtil.show(2131953642)
        }
    }

    suspend fun markSavedMessagesForSave(projectId: String, targets: List<String>) {
        // An empty project ID or an empty target list returns without calling the project manager.
        if (projectId.isEmpty() || targets.isEmpty()) {
            return
        }
        val marked = Picchi.mainCase.projectManager.markSavedMessages(projectId, targets)
        // A failed mark is only logged; the function returns normally either way, so callers
        // cannot tell it failed.
        if (!marked) {
            SafeLogger.e(TAG, "markSavedMessagesForSave failed, projectId=$projectId, targets=$targets")
        }
    }

    companion object {
        private const val TAG = "SolraTroViewModel"

        /**
         * 是否在测试环境
         */
        fun isTestEnv(): Boolean {
            // The when has no else branch, so a new Env value fails to compile here until it is
            // classified.
            return when (DebugEnvConfig.env) {
                Env.TEST -> true
                Env.STAGING, Env.PRODUCTION -> false
            }
        }

        /**
         * Refreshes only when local state still says VIP; if it already says non-VIP there is
         * nothing to correct.
         */
        fun refreshVipOnNonMemberLimit() {
            if (!SubscriptionRepo.isVipEffective()) {
                return
            }
            SafeLogger.i(
                TAG,
                "\u6536\u5230\u975e\u4f1a\u5458\u5546\u4e1a\u5316\u9650\u5236\u9519\u8bef\uff0c\u672c\u5730\u4ecd\u4e3a\u4f1a\u5458\uff0c\u5f00\u59cb\u5237\u65b0\u4f1a\u5458\u72b6\u6001"
            )
            // The callback is empty, so nothing runs here after the refresh finishes.
            VipManager.statusRefresher.refresh { }
        }
    }
}
