/*
 * Holds the AI editor's state for one open project and turns project data and user actions into
 * one canvas flow. openProject stores projectId, resolves the AB group, resets flags and starts
 * observer jobs. Project updates then reach updateUiState, which picks the layout, sends output
 * and exposure analytics, refreshes face sources and publishes CanvasState. Most task entry points
 * need a Ready canvas and checkGenerationQuota; they bump navigationState, record a pending apply
 * param and launch a use case on viewModelScope. Saves settle deferred charges, ask for the
 * watermark choice and are guarded by isSaving; reset, also run from onCleared, cancels jobs and
 * clears per-project state.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.AgentAction
import agent.action.CreatorDnaApplyParam
import kotlin.jvm.internal.Ref
import com.renvozo.picchi.business.solratro.model.effectlist.EffectSection

import agent.display.AnalysisState
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MaterialLookup
import agent.display.MediaItem
import agent.display.NavUiState
import agent.display.PopupState
import agent.display.PresetApplyContext
import agent.display.ProcessingState
import agent.display.ResourceLookup
import agent.display.ToolbarState
import agent.display.V2MaterialDisplay
import agent.action.getBubbleFlag
import agent.action.getEnterFromFlag
import agent.action.getEnterFromType
import agent.action.getRecommendedFlag
import androidx.compose.runtime.snapshotFlow
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.viewModelScope
import app.abtest.ABTestingManager
import app.basecompose.BaseViewModel
import app.editmessage.AgentEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.PresetEditMessage
import app.editmessage.ProjectV2
import app.home.state.LoraBottomSheetState
import app.home.state.RomUtilKt
import app.prefs.Prefs
import com.renvozo.library.analytics.base.logging.BaseLog
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.businessv2.main.project.SavedMessageTarget
import com.renvozo.picchi.basic.AppPrefs
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.main.home.HomeRecommendedInputV2Item
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.ValidLoraData
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.main.screen.MainScreenNavRoutes
import com.renvozo.picchi.business.makeup.model.MakeupSourceSurface
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.business.solratro.model.ButtonState
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.solratro.portraitdistinguish.PortraitImageUtils
import com.renvozo.picchi.business.solratro.screen.ConfirmDialogOpener
import com.renvozo.picchi.business.solratro.screen.SelectFirstAction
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
import com.renvozo.picchi.business.solratro.usecase.SolraTroStateUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getCarouselId
import com.renvozo.picchi.businessv2.ext.getCategoryId
import com.renvozo.picchi.businessv2.ext.getGlobalActionId
import com.renvozo.picchi.businessv2.ext.isStandalone
import com.renvozo.picchi.businessv2.ext.getInvokeId
import com.renvozo.picchi.businessv2.ext.getTraceId
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.ext.toInstructionInfo
import com.renvozo.picchi.businessv2.main.event.InstructionTypeV2
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishImageSize
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.businessv2.model.OutputFaceDetectionSnapshot
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.http.bean.MessageType
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.DebugEnvConfig
import com.renvozo.picchi.foundation.service.Env
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.NetworkMonitor
import com.renvozo.picchi.foundation.util.SafeLogger
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import com.renvozo.picchi.business.solratro.model.effectlist.EffectMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtil
import weldarex.MakeupApplyParam
import weldarex.MakeupLookResolver

/**
 * AI 编辑器 ViewModel
 */
class SolraTroViewModel : BaseViewModel() {

    var isInitialized = false
    var loadJob: Job? = null
    /**
     * hasDeferredDebtMessage answers false while this is true.
     */
    var isProcessing = false
    /**
     * The open project's id: openProject sets it and reset clears it. updateUiState ignores
     * project data for any other id. Most actions (analytics, undo, redo, history, delete) return
     * early or skip their event while it is null.
     */
    var projectId: String? = null

    /** Same value as [projectId]. */
    var currentProjectId: String?
        get() = projectId
        set(value) {
            projectId = value
        }
    /**
     * sendCommand stores the sent command text here.
     */
    var currentMessageId: String? = null

    /** 满意度曝光上报使用的项目 ID */
    var satisfactionProjectId: String? = null

    /**
     * Where the editor was entered from, set by openProject. updateUiState treats several home,
     * project-menu, creator DNA and save-page values as a first entry for the orientation check,
     * and uses its locationName as the output analytics location. openProject falls back to OTHER
     * for the page-enter event.
     */
    var enterFromType: AgentEnterFromType? = null
    var isFirstEnter = false
    var suppressReviewDialog = false
    var pollJob: Job? = null
    var retryJob: Job? = null
    var debounceJob: Job? = null
    var isRetryPending = false
    var hasRestoredState = false
    /**
     * True while a save that includes Live media is running; onSave and onHistorySaveImage set it
     * only for Live assets. While it is true both save entries return at once.
     * confirmWatermarkSave copies it into hasPendingCommand when a dialog callback is given.
     */
    var isSaving = false
    var isClosing = false

    /** 会话追踪器 */
    val saveCase = SessionTracker()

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
    private val errorStateUseCase = ErrorStateUseCase

    /** 图片编辑执行 UseCase */
    val imageEditExecuteUseCase = ImageEditExecuteUseCase(eventManager, balanceCheckUseCase)

    /** 导航按钮 UseCase */
    val navButtonUseCase = NavButtonUseCase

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

    /** 人像识别独立会话; each local detection result is written back to its message. */
    val portraitDistinguishSession = PortraitDistinguishSession(
        onDetectionResult = PortraitDistinguishSessionHandler(this)::invoke,
        parentScope = viewModelScope,
    )

    /** 人像识别结果（委托给 session） */
    internal val portraitFaces = portraitDistinguishSession.state

    /**
     * The face sources last handed to the session by the canvas update; empty until the first
     * Ready canvas.
     */
    internal var cachedFaces: List<PortraitDistinguishFaceInput> = emptyList()

    /** The sources the portrait distinguish page shows, current picture first (set by its entry). */
    internal var portraitItems: List<PortraitDistinguishFaceInput> = emptyList()

    /**
     * The canvas the screen draws. It starts as Loading and openProject puts it back to Loading.
     * updateUiState publishes Empty or Ready, and selectItem, removeConversation and
     * clearGridState rewrite a Ready value. Nearly every user action does nothing unless it holds
     * Ready.
     */
    val _canvasState = MutableStateFlow<CanvasState>(CanvasState.Loading)
    val canvasState = _canvasState.asStateFlow()

    /**
     * The input box text. sendCommand, openProject and cancelGeneration clear it; send reads its
     * trimmed value first.
     */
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

    /** VIP 有效状态 */
    val _isVip = MutableStateFlow(SubscriptionRepo.isVipEffective())
    /**
     * Recomputed from SubscriptionRepo whenever either VipManager flow emits or refreshVipStatus
     * runs; the values those flows emit are not used.
     */
    val isVip = _isVip.asStateFlow()

    /** 满意度曝光的触发目标，非空时参与曝光判断 */
    val satisfactionPromptTarget = MutableStateFlow<String?>(null)

    val _pendingBillingToast = MutableStateFlow<String?>(null)
    val pendingBillingToast = _pendingBillingToast.asStateFlow()

    /**
     * Once-only keys for updateUiState's history exposure, in the form history_record_exp_ plus
     * the project id. Neither reset nor openProject clears it, so reopening the same project in
     * this view model does not repeat that event.
     */
    val processedMessageIds = LinkedHashSet<String>()
    /**
     * Message ids whose output_image_show event updateUiState already sent. add returns false for
     * an id already present, which is how duplicates are skipped. openProject clears it, and so do
     * sendCommand, applyCreatorDNA, applyMakeup and applyV2Material when they start a task, so a
     * message can be reported again after the next command.
     */
    val inFlightKeys: ConcurrentHashMap.KeySetView<String, Boolean> = ConcurrentHashMap.newKeySet<String>()

    /** The effect panel section an entry action asks to open; the screen opens it and clears it. */
    val selectedState = MutableStateFlow<EffectSection?>(null)

    /** The effect panel's sections, modes and items (style DNA, creator DNA, presets, makeup). */
    val effectPanelState = EffectPanelState()

    val _welcomeCompleted = MutableStateFlow(false)
    val welcomeCompleted = _welcomeCompleted.asStateFlow()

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


    /** 首次画布就绪时是否自动弹出键盘 / 待展示引导 */
    var hasPendingChanges = false

    /** 是否已弹出登录提示 */
    var isPromptShown = false

    /**
     * Set by confirmWatermarkSave to true only when a Live save is running and a watermark dialog
     * callback was given.
     */
    @JvmField
    var hasPendingCommand = false

    var isSessionFinished = false

    /**
     * [openProject] 时记录的 AB 结果（字符串）。Used as the fallback when a creator DNA param
     * arrives without its own abCode.
     */
    var abResult: String? = null

    /**
     * Creator DNA param of the pending task. applyCreatorDNA stores the param as passed, before
     * its abCode fallback, and retryAgent restores it from the retried message. clearPendingState
     * empties it together with makeupApplyParam and presetApplyContext.
     */
    var agentInfo: CreatorDnaApplyParam? = null

    /**
     * Makeup param of the pending task, set by applyMakeup or restored by retryAgent; cleared by
     * clearPendingState.
     */
    var makeupApplyParam: MakeupApplyParam? = null

    /**
     * Preset context of the pending task, set by applyV2Material for home and agent presets or
     * restored by retryAgent; cleared by clearPendingState.
     */
    var presetApplyContext: PresetApplyContext? = null

    /**
     * Its enabled flag is switched on just before a save shows the login popup.
     */
    val eventSink = BooleanFlagState()

    /** 导航版本号 */
    val navigationState = MutableStateFlow(0)

    /** 方向错位的会话资产 id */
    val errorFlow = MutableStateFlow<String?>(null)

    /**
     * The canvas guide. updateUiState turns it on when the first idle input-section canvas appears
     * after openProject marked it pending, unless guideSuppressed is set. onUiStateChanged reads
     * it to hold back the native guide, and reset and openProject turn it off.
     */
    val guideVisible = MutableStateFlow(false)
    /**
     * When true, updateUiState still consumes hasPendingChanges but leaves the guide hidden.
     */
    var guideSuppressed = false

    /**
     * The LoRA tip flag behind loraTipVisible. updateUiState sets it when a conversation failed
     * with LORA_STATUS_TIP while itemsFlow is empty; dismissLoraTip clears it.
     */
    val loadingState2 = MutableStateFlow(false)
    val loraTipVisible = loadingState2.asStateFlow()
    /** The user's valid LoRA models (LoraPlaceholderCollector keeps it in step). */
    val itemsFlow = MutableStateFlow<List<LoraItemSnapshot>>(emptyList())
    /** The valid LoRA data the LoRA tab shows (LoraPlaceholderCollector keeps it in step). */
    val placeholderState = MutableStateFlow<ValidLoraData?>(null)

    val isUpgradingLora = MutableStateFlow(false)

    /**
     * Jobs started by openProject: observeJob runs setupObservers, loraStateJob runs
     * LoraStateObserver and activeJob runs setupLoraStateTabObservers. openProject cancels each
     * one before replacing it, so one set runs per open project. reset cancels all three.
     */
    var observeJob: Job? = null
    var loraStateJob: Job? = null
    var activeJob: Job? = null
    /**
     * Mirrors projectId as a flow: openProject sets it and reset clears it.
     */
    val projectIdFlow = MutableStateFlow<String?>(null)
    /**
     * These flags are put back to their start values both by openProject and by reset.
     */
    val autoShowFlow = MutableStateFlow(false)
    var isSatisfactionExposed = false
    val fastPathFlow = MutableStateFlow(false)
    var guideShown = false
    /**
     * True when openProject was given an entry action. It then turns off the canvas guide and the
     * keyboard-on-first-canvas flag.
     */
    var hasInitialElement = false
    var shouldShowCanvasGuide = false
    /**
     * Project ids whose callword exposure and page-enter events openProject already sent. reset
     * does not clear it, so those events go out once per project id for the life of this view
     * model.
     */
    val sessionGalleryExposeOnceProjectIds = LinkedHashSet<String>()
    /** The editor-recommended input the box shows now (PlaceholderCarouselCollector's current item). */
    val dialogState = MutableStateFlow<HomeRecommendedInputV2Item?>(null)
    /** That input's text: the input box's placeholder, filled in when the user sends it as is. */
    val loadingState3 = MutableStateFlow<String?>(null)
    /** The running placeholder carousel; every new recommendation list replaces it. */
    var placeholderJob: Job? = null
    /**
     * Cleared to null by openProject.
     */
    val errorState = MutableStateFlow<String?>(null)
    /**
     * reset replaces it with a default state; refreshHeaderState replaces it with its hide() copy.
     */
    val loraBottomSheetState = MutableStateFlow(LoraBottomSheetState())

    /**
     * Cover key is the first conversation's current asset id, falling back to its path. It is null for any state that is
     * not Ready. Eager sharing starts collection immediately.
     */
    val coverFlow = snapshotFlow {
        // All three view types take the same first-conversation key. A Ready canvas with no
        // conversations also yields null, because firstOrNull returns null.
        when (val cuiState = (canvasState.value as? CanvasState.Ready)?.canvasUIState) {
            is ConversationViewState.SingleImage -> cuiState.allConversations.firstOrNull()?.currentAsset?.id
                ?: cuiState.allConversations.firstOrNull()?.currentAsset?.path
            is ConversationViewState.MultiImageGrid -> cuiState.allConversations.firstOrNull()?.currentAsset?.id
                ?: cuiState.allConversations.firstOrNull()?.currentAsset?.path
            is ConversationViewState.MultiImageSingleView -> cuiState.allConversations.firstOrNull()?.currentAsset?.id
                ?: cuiState.allConversations.firstOrNull()?.currentAsset?.path
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Flows taken straight from the shared managers: the current LoRA task and the current
     * project.
     */
    val loraState = Picchi.mainCase.loraManager.currentTaskFlow
    val workbenchData = Picchi.mainCase.projectManager.currentProjectFlow

    /**
     * The observers started here live as long as viewModelScope, and none of them waits for
     * projectId to be set.
     */
    init {
        val projectManager = Picchi.mainCase.projectManager

        // 图片编辑结果监听
        // Results of the project's edits and those the editor's own use cases report (execute,
        // retry) go to the same handler.
        projectManager.imageEditResults
            .onEach { result -> ImageEditResultObserver(this@SolraTroViewModel)(result) }
            .launchIn(viewModelScope)
        // A new ImageEditResultObserver is built for each result on both streams, so both sources
        // go through the same handling.
        eventManager.imageEditErrorsFlow
            .onEach { result -> ImageEditResultObserver(this@SolraTroViewModel)(result) }
            .launchIn(viewModelScope)

        // 视觉预检部分拒绝监听
        projectManager.visualPrecheckRejections
            .onEach { rejection -> observeVisualPrecheckPartialRejectionBlock(this@SolraTroViewModel, rejection) }
            .launchIn(viewModelScope)

        // VIP 状态监听
        VipManager.vipInfo
            .onEach { _isVip.value = SubscriptionRepo.isVipEffective() }
            .launchIn(viewModelScope)
        // Both VIP flows recompute the flag the same way, so a change seen by both gives two
        // identical writes.
        VipManager.subscriptionState
            .onEach { _isVip.value = SubscriptionRepo.isVipEffective() }
            .launchIn(viewModelScope)

        // 满意度曝光：应用在前台且条件满足时上报
        combine(
            projectManager.currentProjectFlow,
            satisfactionPromptTarget,
            Picchi.isAppForeground
        ) { data, target, isForeground ->
            Triple(data != null, target, isForeground)
        }
            .distinctUntilChanged()
            .onEach { (isReady, target, isForeground) ->
                if (isForeground && isReady && target != null) {
                    // The exposure fires only when all three hold: app in foreground, a current
                    // project present and a non-null target. distinctUntilChanged on the triple
                    // stops the same state from firing twice. Going to the background and back
                    // with the same target gives a new triple, so the event is sent again.
                    val projectId = satisfactionProjectId
                    // Nothing is sent while satisfactionProjectId is null, even when the other
                    // conditions hold.
                    if (projectId != null) {
                        // With no current project, lora_id is an empty string.
                        val loraId = Picchi.mainCase.projectManager.currentProjectFlow.value?.loraTaskId ?: ""
                        EventLogHelper.logEvent(
                            AnalyticsUtil,
                            "satisfaction_prompt_exp",
                            "eventId",
                            "satisfaction_prompt_exp",
                            mapOf("lora_id" to loraId, "project_id" to projectId)
                        )
                    }
                } else if (!isForeground) {
                    SafeLogger.d(TAG, "skip satisfaction exposure: app is background")
                }
            }
            .launchIn(viewModelScope)

        // The recommended-placeholder observer is started once here and runs for the view model's
        // lifetime.
        viewModelScope.launch {
            startEditorRecommendedPlaceholderObserver(this@SolraTroViewModel)
        }
    }

    /**
     * Handles a failed deferred-charge settlement. INSUFFICIENT_BALANCE shows a balance toast.
     * MEMBERSHIP_REQUIRED shows the debt-limit popup at once, but if the local flag still says VIP
     * it first shows a checking toast, refreshes the VIP status and shows the popup only if the
     * refreshed status is not VIP. Any other code shows the network-error toast. A null imageType
     * goes into the popup as an empty string.
     */
    fun onDeferredDebtSettleFailed(code: ErrorCode, materialId: String?, deferredDebtCount: Int, imageType: String?) {
        val localIsVip = SubscriptionRepo.isVipEffective()
        SafeLogger.e(TAG, "deferred debt settle failed, errorCode=$code, localIsVip=$localIsVip")
        when (code) {
            ErrorCode.INSUFFICIENT_BALANCE -> ToastUtil.show(R.string.agent_deferred_debt_insufficient_balance)
            ErrorCode.MEMBERSHIP_REQUIRED -> {
                if (localIsVip) {
                    ToastUtil.show(R.string.agent_deferred_debt_membership_checking)
                    // 本地仍为会员时先刷新会员状态，刷新后仍非会员再走限制提示
                    VipManager.statusRefresher.refresh {
                        if (!SubscriptionRepo.isVipEffective()) {
                            eventManager.emitTipEventAsync(PopupState.SaveDeferredDebtLimit(imageType.orEmpty(), materialId, deferredDebtCount))
                        }
                    }
                } else {
                    eventManager.emitTipEventAsync(PopupState.SaveDeferredDebtLimit(imageType.orEmpty(), materialId, deferredDebtCount))
                }
            }
            else -> ToastUtil.show(R.string.picchi_network_error)
        }
    }

    /**
     * Marks the given messages as saved through the project manager. An empty id or an empty
     * target list makes this a no-op. A failed mark is only logged, so callers get no failure
     * signal.
     */
    suspend fun markSavedMessagesForSave(projectId: String, targets: List<SavedMessageTarget>) {
        if (projectId.isEmpty() || targets.isEmpty()) {
            return
        }
        val marked = Picchi.mainCase.projectManager.markSavedMessages(projectId, targets)
        if (!marked) {
            SafeLogger.e(TAG, "markSavedMessagesForSave failed, projectId=$projectId, targets=$targets")
        }
    }

    // ---- from SolraTroViewModel.2.kt ----
    /**
     * Rebuilds the canvas from new project data. Then, in order: error flag, guide ids, output
     * analytics, shimmer, face sources, publish, pending guide, Lora tip and exposure analytics.
     * Everything before the publish step depends on _canvasState still holding the previous value.
     */
    internal fun updateUiState(
        projectV2: ProjectV2,
        projectState: AnalysisState,
        conversations: List<ConversationDisplayState>,
        selectedIds: List<String>
    ) {
        // Drops updates for any project but the open one. After reset, when projectId is null,
        // every update is dropped. A late emission for project A after opening B changes nothing.
        if (projectId == null || projectV2.id != projectId) return

        // The previous canvas, read before anything is written. The layout choice, the orientation
        // check, the guide ids and every analytics comparison below compare against it.
        val currentUiState = _canvasState.value

        // With no selection or no conversations, the face sources are cleared and the canvas
        // becomes Empty. None of the analytics, guide or Lora checks below run.
        if (selectedIds.isEmpty() || conversations.isEmpty()) {
            cachedFaces = emptyList()
            portraitDistinguishSession.clearSources()
            _canvasState.update { CanvasState.Empty }
            return
        }

        // The layout comes from the previous canvas and the conversation count. SingleImage stays
        // single with one conversation and becomes a grid with two or more. A grid or single view
        // falls back to SingleImage with one conversation and otherwise keeps its type; the single
        // view keeps its selection. Empty or Loading starts as SingleImage for one conversation,
        // else as a grid. A single image whose project now has 3 conversations becomes a 3-cell
        // grid.
        val canvasUiStateRaw = when (currentUiState) {
            is CanvasState.Ready -> {
                // In this branch the local _canvasState shadows the field and holds the previous
                // view state, so the copy calls below copy that old state.
                when (val _canvasState = currentUiState.canvasUIState) {
                    is ConversationViewState.SingleImage -> {
                        if (conversations.size >= 2) {
                            ConversationViewState.MultiImageGrid(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                bottomContentUIState = ProcessingState.InputSection,
                                navUIState = NavUiState(),
                                operationBtnUIState = ToolbarState.Global(),
                                conversations = conversations
                            )
                        } else {
                            // The copy keeps the old toolbar, nav and bottom parts; they are
                            // replaced further down. The current id here is selectedIds.first(),
                            // while the fresh states use the first conversation's id.
                            _canvasState.copy(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                currentConversationId = selectedIds.first(),
                                conversation = conversations.first()
                            )
                        }
                    }

                    is ConversationViewState.MultiImageGrid -> {
                        if (conversations.size == 1) {
                            ConversationViewState.SingleImage(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                bottomContentUIState = ProcessingState.InputSection,
                                navUIState = NavUiState(),
                                operationBtnUIState = ToolbarState.Global(),
                                currentConversationId = conversations.first().id,
                                conversation = conversations.first()
                            )
                        } else {
                            _canvasState.copy(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                conversations = conversations
                            )
                        }
                    }

                    is ConversationViewState.MultiImageSingleView -> {
                        if (conversations.size == 1) {
                            ConversationViewState.SingleImage(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                bottomContentUIState = ProcessingState.InputSection,
                                navUIState = NavUiState(),
                                operationBtnUIState = ToolbarState.Global(),
                                currentConversationId = conversations.first().id,
                                conversation = conversations.first()
                            )
                        } else {
                            _canvasState.copy(
                                currentProjectId = projectV2.id,
                                projectState = projectState,
                                conversations = conversations
                            )
                        }
                    }
                }
            }

            is CanvasState.Empty,
            is CanvasState.Loading -> {
                if (conversations.size == 1) {
                    ConversationViewState.SingleImage(
                        currentProjectId = projectV2.id,
                        projectState = projectState,
                        bottomContentUIState = ProcessingState.InputSection,
                        navUIState = NavUiState(),
                        operationBtnUIState = ToolbarState.Global(),
                        currentConversationId = conversations.first().id,
                        conversation = conversations.first()
                    )
                } else {
                    ConversationViewState.MultiImageGrid(
                        currentProjectId = projectV2.id,
                        projectState = projectState,
                        bottomContentUIState = ProcessingState.InputSection,
                        navUIState = NavUiState(),
                        operationBtnUIState = ToolbarState.Global(),
                        conversations = conversations
                    )
                }
            }
        }

        // Toolbar, nav and bottom states are all derived from the raw layout, which already
        // carries the new conversations and project state.
        val operationBtnUIState = CanvasButtonStateUseCase.mapCanvasUiState(canvasUiStateRaw)
        val navButton = navButtonUseCase.buildNavButtonState(canvasUiStateRaw)
        val assetState = bottomContentStateUseCase.resolveBottomContentState(
            canvasUIState = canvasUiStateRaw
        )

        // The three derived parts replace the placeholders in whichever variant was chosen; no
        // other field changes.
        val canvasUiState =
            when (canvasUiStateRaw) {
                is ConversationViewState.SingleImage -> {
                    canvasUiStateRaw.copy(
                        operationBtnUIState = operationBtnUIState,
                        navUIState = navButton,
                        bottomContentUIState = assetState
                    )
                }

                is ConversationViewState.MultiImageGrid -> {
                    canvasUiStateRaw.copy(
                        operationBtnUIState = operationBtnUIState,
                        navUIState = navButton,
                        bottomContentUIState = assetState
                    )
                }

                is ConversationViewState.MultiImageSingleView -> {
                    canvasUiStateRaw.copy(
                        operationBtnUIState = operationBtnUIState,
                        navUIState = navButton,
                        bottomContentUIState = assetState
                    )
                }
            }

        SafeLogger.debug(
            "SolraTroViewModel",
            "updateUIState: projectId=${projectId}, canvasType=${canvasUiState::class.java.simpleName}, " +
                    "projectState=${projectState::class.java.simpleName}, conversationCount=${conversations.size}"
        )

        // -------------------------方向错误UI处理 start----------------------
        // 挑选出当前选中的会话
        val currentConversation = when (canvasUiState) {
            is ConversationViewState.SingleImage -> canvasUiState.conversation
            is ConversationViewState.MultiImageSingleView -> {
                // getOrNull gives null for a selectedIndex outside the list, and a null
                // conversation turns off the orientation check.
                canvasUiState.conversations.getOrNull(canvasUiState.selectedIndex)
            }

            else -> null
        }

        // The same conversation in the previous canvas. It is null when the previous canvas was
        // not Ready or there is no current conversation, which is always so for the grid.
        val oldConversation = (currentUiState as? CanvasState.Ready)
            ?.canvasUIState?.allConversations.orEmpty()
            .firstOrNull { it.id == currentConversation?.id }

        // 只有当首次进页面才判断
        val isProjectFistIn = when(enterFromType) {
            // Only these entry types count as a first entry for the orientation check.
            AgentEnterFromType.HOME_INTRO,
            AgentEnterFromType.HOME_MENU_CREATE,
            AgentEnterFromType.PROJECT_MENU_CREATE,
            AgentEnterFromType.HOME_CREATOR_DNA,
            AgentEnterFromType.SAVE_PAGE -> {
                true
            }
            else -> { false }
        }
        // Second condition: the previous canvas was not Ready, so this is the first Ready canvas
        // since Loading or Empty.
        val isProjectFistIn2 = currentUiState !is CanvasState.Ready

        // The asset counts as unchanged in two cases. The first is a first single-image entry in
        // which the conversation still shows its initial asset. The second is any update in which
        // the conversation equals its previous version. A first entry from the home menu showing
        // the untouched uploaded photo qualifies.
        val isActualFirstIn = isProjectFistIn && isProjectFistIn2 && canvasUiState is ConversationViewState.SingleImage
        val isAssetSame = ((isActualFirstIn && currentConversation?.initialAsset?.id == currentConversation?.currentAsset?.id)
                || oldConversation == currentConversation)
        val currentAsset = currentConversation?.currentAsset
        val currentStatus = currentConversation?.displayStatus
        // Only an unchanged Live asset that has finished loading raises the orientation error.
        val shouldShowError = isAssetSame && currentAsset is MediaItem.LiveMedia && currentStatus is GenerationState.Loaded
        // 方向错位的id
        when {
            // When neither branch matches, errorFlow keeps its value: the same asset is still
            // shown and still loaded. It is cleared once another asset or a non-loaded status is
            // shown; checkGenerationQuota also clears it.
            shouldShowError -> {
                errorFlow.value = currentAsset.id
            }

            currentConversation?.currentAsset?.id != errorFlow.value ||
                    currentConversation?.displayStatus !is GenerationState.Loaded -> {
                errorFlow.value = null
            }
        }
        // -------------------------方向错误UI处理 end----------------------

        // ---------------------Lora引导条件检测 start------------------------
        val guideShown = SettingsRepo.prefs2.getBoolean(
            "has_shown_lora_native_edit_guide",
            false
        )
        // Once the LoRA native-edit guide was shown, the candidate ids are dropped. Otherwise each
        // conversation that is present and equal in both the previous and the new canvas is added.
        // onUiStateChanged shows the guide when the conversation on screen is in this set.
        if (guideShown) {
            conversationSelectionHolder.ids.clear()
        } else {
            val oldByCid = if (currentUiState is CanvasState.Ready) {
                currentUiState.canvasUIState.allConversations.associateBy { it.id }
            } else {
                emptyMap()
            }
            // A conversation that is new to the canvas, or that changed since the previous state,
            // is skipped.
            conversations.forEach { newConv ->
                val oldConv = oldByCid[newConv.id] ?: return@forEach
                if (oldConv != newConv) return@forEach

                conversationSelectionHolder.ids.add(newConv.id)
            }
        }
        // ---------------------Lora引导条件检测 end------------------------

        // 埋点
        val oldConversations = if (currentUiState is CanvasState.Ready) {
            // The previous conversations, or null when the previous canvas was not Ready.
            when (val oldState = currentUiState.canvasUIState) {
                is ConversationViewState.SingleImage -> listOf(oldState.conversation)
                is ConversationViewState.MultiImageGrid -> oldState.conversations
                is ConversationViewState.MultiImageSingleView -> oldState.conversations
            }
        } else null
        conversations.forEach { current ->
            // 只有旧状态是 Ready 时才上报
            if (oldConversations == null) return@forEach
            val old = oldConversations?.find {
                it.id == current.id
            }
            val isOldLoaded = old?.displayStatus is GenerationState.Loaded
            val isCurrentLoaded = current.displayStatus is GenerationState.Loaded
            // 状态必须是：旧状态不是已加载 && 新状态是已加载
            if (!isOldLoaded && isCurrentLoaded) {
                val cid = current.id

                // 提前获取项目和缓存
                val pid = projectId ?: return@forEach
                val loadedConv = conversations.find { it.id == cid } ?: return@forEach
                val projCase = Picchi.mainCase.getProjectCase(pid) ?: return@forEach
                val findMessage =
                    Picchi.mainCase.projectManager.findCurrentMessage(cid) ?: return@forEach
                val finalTaskId = findMessage.id
                // inFlightKeys.add returns false when this message id was already reported since
                // the last command, which skips the event. An empty message id is never added, so
                // it is reported on each transition.
                if (finalTaskId.isNotEmpty() && !inFlightKeys.add(finalTaskId)) {
                    // 该任务已上报过
                } else {
                    // type is the batch value when the new canvas has more than one conversation,
                    // however many took part in the action.
                    val finalType = when {
                        conversations.size > 1 -> "批量"
                        else -> "单张"
                    }

                    // 同一全局操作涉及的会话id
                    val globalId = findMessage.getGlobalActionId()
                    // For a message that belongs to a global action, every conversation in the
                    // project with a message carrying the same global action id is counted, in
                    // project order and without duplicates. Otherwise only this conversation
                    // counts. One global edit over 3 images gives 3 relevant ids and image_num 3.
                    val relevantIds: List<String> = if (!globalId.isNullOrEmpty()) {
                        val idSet = LinkedHashSet<String>()
                        projCase.conversationsFlow.value.forEach { conversation ->
                            val cache = projCase.findConversationCase(conversation.id)
                            if (cache != null) {
                                val messages = cache.messageOperations.getMessages()
                                messages.forEach { msg ->
                                    if (msg.getGlobalActionId() == globalId) {
                                        idSet.add(msg.conversationId)
                                    }
                                }
                            }
                        }
                        idSet.toList()
                    } else {
                        listOf(findMessage.conversationId)
                    }

                    val finalImageNum = relevantIds.size.toString()

                    // 判断是否是预览图
                    val actionState =
                        this.canvasState.value
                    // This reads canvasState before the new state is published further down, so
                    // "is_single_preview" describes the previous canvas. It is "1" only if that
                    // canvas was MultiImageSingleView and the new list has more than one
                    // conversation.
                    val isOneImageGrid = when (actionState) {
                        is CanvasState.Ready -> {
                            when (val currentUiState = actionState.canvasUIState) {
                                is ConversationViewState.MultiImageSingleView -> {
                                    if (conversations.size > 1) {
                                        "1"
                                    } else {
                                        "0"
                                    }
                                }
                                else -> {
                                    "0"
                                }
                            }
                        }
                        else -> {
                            "0"
                        }
                    }

                    // result follows the display status: Loaded maps to success, the three failure
                    // states to failure and Generating to cancelled.
                    val result = when (val status = loadedConv.displayStatus) {
                        is GenerationState.Loaded -> "成功"
                        is GenerationState.NotCompliant,
                        is GenerationState.CommonAgentFailed,
                        is GenerationState.SpecialAgentFailed -> "失败"

                        is GenerationState.Generating -> "取消"
                    }

                    // 计算错误码
                    val errorCodeValue = when (val status = loadedConv.displayStatus) {
                        is GenerationState.CommonAgentFailed -> status.errorCode?.value?.toString()
                        is GenerationState.SpecialAgentFailed -> status.errorCode?.value?.toString()
                        is GenerationState.NotCompliant -> ErrorCode.NOT_SAFE_IMAGE.value.toString()
                        else -> null
                    }
                    // success_image_num counts the loaded conversations on the canvas that took
                    // part in the action; a participant no longer on the canvas is not counted.
                    val successNum = conversations.filter { conv ->
                        conv.displayStatus is GenerationState.Loaded
                                && relevantIds.contains(conv.id)
                    }.size
                    // ins_type is chosen by message class; a class not listed gives an empty
                    // string.
                    val instructionType: String = when (findMessage) {
                        is AnalyticsMessage -> {
                            InstructionTypeV2.FREE.value
                        }
                        is AgentEditMessage -> {
                            InstructionTypeV2.FREE.value
                        }
                        is PresetEditMessage -> {
                            InstructionTypeV2.PRESET.value
                        }
                        is AldeDexMessage -> {
                            InstructionTypeV2.NATIVE.value
                        }
                        is LoraEditMessage -> {
                            InstructionTypeV2.AVATAR.value
                        }
                        is CreatorDNAEditMessage -> {
                            InstructionTypeV2.AVATAR.value
                        }
                        is MakeupEditMessage -> {
                            InstructionTypeV2.MAKEUP.value
                        }
                        is LayerFlowMessage -> {
                            InstructionTypeV2.FREE.value
                        }
                        else -> {
                            ""
                        }
                    }
                    // 记录预制指令的模版id
                    val materialId = (findMessage as? PresetEditMessage)?.input?.presetId
                    // 处理点击位置
                    val clickPosition =
                        if ((findMessage is AnalyticsMessage || findMessage is AgentEditMessage || findMessage is LayerFlowMessage)
                            && findMessage.getBubbleId() == "bubble_00001"
                        ) {
                            // position_id is set only for the free-text message types whose bubble
                            // id equals this one exact value; any other bubble id leaves the key
                            // out.
                            findMessage.getBubbleId()
                        } else {
                            null // 条件不符则置为null
                        }

                    // A LoRA message gives its lora id, is_lora 1 and is_open from useColor; any
                    // other message gives an empty id with 0 and 0.
                    val (finalLoraId, isLora, isOpen) = (findMessage as? LoraEditMessage)?.let {
                        val loraId = it.input.loraId.toString()
                        val loraFlag = "1"
                        val openFlag = if (it.input.useColor) "1" else "0"
                        Triple(loraId, loraFlag, openFlag)
                    } ?: Triple("", "0", "0")

                    // A null enterFromType or null locationName both fall back to the default
                    // location.
                    val finalLocation = enterFromType?.locationName ?: "其他"

                    // is_first_upload is true when the conversation case has a current
                    // conversation and this message's input asset id equals the output asset id of
                    // the case's latest message. An empty task id or a missing case gives false.
                    val isFirstUpload = if (finalTaskId.isNotEmpty()) {
                        val baseMsg = projCase.findConversationCase(cid)?.let {
                            if (it.currentConversation != null) {
                                it.latestMessage
                            } else {
                                null
                            }
                        }
                        if (baseMsg != null) {
                            findMessage.input.asset.id == baseMsg.output.asset.id
                        } else {
                            false
                        }
                    } else {
                        false
                    }

                    // The fixed keys come first. The optional keys below are added only when
                    // present, so a missing material, position or error leaves the key out instead
                    // of sending an empty value.
                    val params = mutableMapOf(
                        "project_id" to pid,
                        "type" to finalType,
                        "task_id" to finalTaskId,
                        "image_num" to finalImageNum,
                        "ins_type" to instructionType,
                        "is_single_preview" to isOneImageGrid,
                        "result" to result,
                        "success_image_num" to successNum.toString(),
                        "location" to finalLocation,
                        "lora_id" to finalLoraId,
                        "is_lora" to isLora,
                        "is_open" to isOpen,
                        "is_first_upload" to if (isFirstUpload) "1" else "0"
                    ).apply {
                        materialId?.let { put("material_id", it) }
                        clickPosition?.let { put("position_id", it) }
                        errorCodeValue?.let { put("error", it) }
                    }
                    EventLogHelper.logEvent(
                        AnalyticsUtil, "output_image_show", "eventId",
                        "output_image_show", params
                    )
                }
            }
        }

        // 调用同步方法
        shimmerTriggerUseCase.emitFocusedShimmer(currentUiState, conversations, canvasUiState)

        // 提取人脸坐标
        val imageNum = conversations.size
        // Face sources are refreshed unless a multi-image project is running. A single image
        // always updates and an idle batch updates; a running batch of 3 keeps the previous
        // sources.
        val hasFaceDetectInput =
            projectState !is AnalysisState.Running || imageNum <= 1
        if (hasFaceDetectInput) {
            // Cached detection results keyed by each input's cacheKey, in conversation order.
            val cachedFaceDetectByConversation = linkedMapOf<String, OutputFaceDetectionSnapshot>()
            val faceInputs = conversations.map { item ->
                val displayAsset = item.currentAsset
                val localPath = displayAsset.path
                val outputWidth = displayAsset.width
                val outputHeight = displayAsset.height
                var imageSize = PortraitDistinguishImageSize(outputWidth, outputHeight)
                // The size is corrected only when both sides are positive and the path maps to a
                // local file; otherwise the stored width and height are used as they are.
                if (outputWidth > 0 && outputHeight > 0) {
                    val imagePath = PortraitImageUtils.toLocalPath(localPath)
                    if (imagePath != null) {
                        val exifOrientation = PortraitImageUtils.readExifOrientation(imagePath)
                        // EXIF rotations of 90 or 270 degrees and the transpose and transverse
                        // orientations store the picture on its side, so width and height are
                        // swapped. A 4000x3000 file tagged ROTATE_90 is sized 3000x4000.
                        if (exifOrientation != null && (
                                exifOrientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                                    exifOrientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                                    exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                                    exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE
                                )
                        ) {
                            imageSize = PortraitDistinguishImageSize(outputHeight, outputWidth)
                        }
                    }
                }
                val currentFaceInput = PortraitDistinguishFaceInput(
                    conversationId = item.id,
                    assetId = displayAsset.id,
                    imagePath = displayAsset.path,
                    displayWidth = imageSize.width,
                    displayHeight = imageSize.height
                )
                val assetId = displayAsset.id
                val metadata = Picchi.mainCase.projectManager.findCurrentMessage(
                    item.id
                )?.metadata
                // Detection metadata is reused only when it was made for the asset now displayed,
                // so a result for an older version of the image is not passed on.
                val outputFaceDetect = metadata?.takeIf { it.assetId == assetId }
                if (outputFaceDetect != null) {
                    cachedFaceDetectByConversation[currentFaceInput.cacheKey] = outputFaceDetect
                }
                currentFaceInput
            }
            // The session gets every input together with the cached detections that matched.
            portraitDistinguishSession.reconcileSources(
                faceInputs,
                cachedFaceDetectByConversation
            )
        }

        // The new canvas is published here. Code below that reads canvasState sees this state,
        // unlike the checks above.
        _canvasState.updateAndGet { CanvasState.Ready(canvasUiState) }
        // The pending flag set by openProject is consumed by the first canvas whose bottom is the
        // input section while the project is idle. It is consumed even when guideSuppressed keeps
        // the guide hidden.
        if (hasPendingChanges) {
            val bottomUiState = canvasUiState.bottomContentUIState
            if (bottomUiState is ProcessingState.InputSection && projectState is AnalysisState.Idle) {
                hasPendingChanges = false
                if (!guideSuppressed) {
                    guideVisible.value = true
                }
            }
        }

        // ---------------Lora状态提示检测----------------
        val updState = this.loadingState2
        // The Lora tip check runs only when nothing is generating and some conversation failed
        // with LORA_STATUS_TIP.
        val hasGeneratingLora = conversations.any { it.displayStatus is GenerationState.Generating }
        if (!hasGeneratingLora) {
            val hasStatusTip = conversations.any {
                val error = when (val st = it.displayStatus) {
                    is GenerationState.SpecialAgentFailed -> st.errorCode
                    is GenerationState.CommonAgentFailed -> st.errorCode
                    else -> null
                }
                error == ErrorCode.LORA_STATUS_TIP
            }
            if (hasStatusTip) {
                val loraItems = Picchi.mainCase.loraManager.hintItems.value

                // With no valid LoRA items, the tip is shown. Otherwise, if any hint item is
                // training, uploading or done, a toast is shown and all generation is cancelled
                // once, because the loop stops at the first match. Other hint states do nothing.
                if (this.itemsFlow.value.isEmpty()) {
                    if (!updState.value) {
                        updState.value = true
                    }
                } else {
                    // 有训练中、上传中或已完成的模型时提示并取消生成
                    for (model in loraItems) {
                        when (model.status) {
                            is TrainState.Running,
                            is TrainState.Uploading,
                            is TrainState.Done -> {
                                ToastUtil.show(PicchiApplication.appContext.getString(R.string.app_scene_status_dialog))
                                // A null id cancels every conversation on the canvas.
                                cancelGeneration(null)
                                break
                            }

                            else -> {}
                        }
                    }
                }
            }
        }

        // 重试按钮曝光埋点
        val navState = canvasUiState.operationBtnUIState
        // Retry exposure, sent on every update in which the retry button is Normal, with no
        // once-only guard. SingleImage reports 1 only when ErrorStateUseCase finds no error. The
        // single view reports 1 with preview flag 1 when the shown conversation is loaded. The
        // grid skips while anything generates, then reports 1,3 when all failed with
        // CommonAgentFailed, 1 when all loaded, else 1,2. Two loaded cells and one failed cell
        // give 1,2.
        if (navState.retryBtnState == ButtonState.Normal){
            if (canvasUiState is ConversationViewState.SingleImage) {
                val errorState = ErrorStateUseCase.buildErrorState(canvasUiState, canvasUiState.projectState)
                if (errorState == null) {
                    SafeLogger.debug("AgentAnalyticsUtil", "单图模式 showRetry 1")
                    trackRetryExposure(
                        "1",
                        "0",
                        AnalyticsReporter.getImageTypeForProject(canvasUiState.currentProjectId)
                    )
                }
            } else if(canvasUiState is ConversationViewState.MultiImageSingleView){
                val currentConversation = conversations.find { it.id == canvasUiState.currentConversationId }
                val isLoaded = currentConversation?.displayStatus is GenerationState.Loaded
                if (isLoaded) {
                    SafeLogger.debug("AgentAnalyticsUtil", "批量下的单图预览模式 showRetry 1")
                    val currentConversationIds = listOf(canvasUiState.currentConversationId)
                    val imageType = AnalyticsReporter.resolveImageType(currentConversationIds)
                    trackRetryExposure(
                        "1",
                        "1",
                        imageType
                    )
                }
            } else if(canvasUiState is ConversationViewState.MultiImageGrid){
                val allIds = conversations.map { it.id }
                if (allIds.isNotEmpty()){
                    val isRunning = conversations.any { it.displayStatus is GenerationState.Generating }
                    if (isRunning){
                        SafeLogger.debug("AgentAnalyticsUtil", "多图模式 还有会话在生成中，跳过埋点")
                    } else {
                        val isLoaded = conversations.all { it.displayStatus is GenerationState.Loaded }
                        val state = if (allIds.isNotEmpty() && conversations.all { it.displayStatus is GenerationState.CommonAgentFailed }){
                            "1,3"
                        } else if(isLoaded){
                            "1"
                        } else {
                            "1,2"
                        }
                        SafeLogger.debug("AgentAnalyticsUtil", "多图模式 showRetry $state")
                        trackRetryExposure(
                            state,
                            "0",
                            AnalyticsReporter.getImageTypeForProject(canvasUiState.currentProjectId)
                        )
                    }
                } else {
                    SafeLogger.debug("AgentAnalyticsUtil", "多图模式 还有会话在生成中，跳过埋点")
                }
            }
        }
        // undo埋点
        val navState2 = canvasUiState.operationBtnUIState
        // Undo exposure goes out only when the global undo button becomes Normal: the previous
        // canvas was not Ready, had no global toolbar, or had the button in another state.
        if (navState2 is ToolbarState.Global && navState2.globalUndoBtnState == ButtonState.Normal){
            val oldGlobalState = (currentUiState as? CanvasState.Ready)?.canvasUIState?.operationBtnUIState

            // 状态守卫：只有当旧状态不存在，或者旧状态的按钮不是 Normal 时，才继续执行 if 块
            val isOldStateButtonNotNormal = when (oldGlobalState) {
                is ToolbarState.Global -> oldGlobalState.globalUndoBtnState != ButtonState.Normal
                else -> true
            }

            if (isOldStateButtonNotNormal) {
                val currentProjectId = projectId
                if (currentProjectId != null) {
                    AnalyticsUtil.trackEventWithParams(
                        "picchi_undo_exp", mapOf("project_id" to currentProjectId)
                    )
                }
            }
        }

        // history埋点(每个项目id只上报一次)
        val navState3 = canvasUiState.operationBtnUIState
        // History exposure goes out when the single toolbar's history button becomes Normal, and
        // at most once per project id through processedMessageIds.
        if (navState3 is ToolbarState.Single && navState3.historyBtnState == ButtonState.Normal){
            val oldGlobalState = (currentUiState as? CanvasState.Ready)?.canvasUIState?.operationBtnUIState
            val isOldStateButtonNotNormal = when (oldGlobalState) {
                is ToolbarState.Single -> oldGlobalState.historyBtnState != ButtonState.Normal
                else -> true
            }
            if (isOldStateButtonNotNormal){
                val currentProjectId3 = projectId
                if (currentProjectId3 != null) {
                    if (!processedMessageIds.contains("history_record_exp_$currentProjectId3")){
                        processedMessageIds.add("history_record_exp_$currentProjectId3")
                        // By this point _canvasState already holds the new Ready state, so
                        // conversationCount describes the canvas built in this call, not the
                        // previous one.
                        val canvasUiState = canvasState.value
                        if (canvasUiState is CanvasState.Ready) {
                            val cuiState = canvasUiState.canvasUIState
                            val type = if (cuiState.conversationCount > 1) {
                                "批量"
                            } else {
                                "单张"
                            }
                            EventLogHelper.logEvent(
                                AnalyticsUtil, "picchi_history_record_exp", "eventId",
                                "picchi_history_record_exp",
                                mapOf(
                                    "project_id" to currentProjectId3,
                                    "type" to type
                                )
                            )
                        }
                    }
                }
            }
        }
    }


    // ---- from SolraTroViewModel.3.kt ----
    /** The signed-in user's id (null for a guest); the watermark choices are stored per user. */
    fun currentUserId(): String? = Picchi.providerHolder.userId()

    /**
     * Decides whether to save with a watermark and passes that choice to onResult. Outside China,
     * or with the watermark setting off, it answers false at once. Otherwise the dialog is wanted
     * on the first save, or on later saves unless the user turned it off; the keys are per user
     * id, with shared keys for guests. With a dialog callback, the callback gets the setting and a
     * NoneShowWatermarkAction; without one, onResult gets the setting directly. When no dialog is
     * wanted it answers true.
     */
    fun confirmWatermarkSave(
        showDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?,
        onResult:(Boolean)->Unit
    ) {
        val showWatermark = if (RegionHelper.isChina()) {
            SettingsRepo.isWatermarkEnabled()
        } else {
            false
        }

        var showDialogState = false
        if (showWatermark) {
            val uid = Picchi.providerHolder.userId()
            PicchiLogger.info("SettingsRepo", "isFirstSaveImage uid=$uid" )
            // 已登录用户：从用户专属 key 读取
            val isFirstSaveImage = if (!uid.isNullOrEmpty()) {
                // The first-save key defaults to true, so a user with no stored value counts as
                // saving for the first time.
                SettingsRepo.prefs2.getBoolean("key_first_save_image_$uid", true)
            }
            // 未登录用户：从默认 key 读取
            else {
                SettingsRepo.prefs2.getBoolean("key_first_save_image", true)
            }
            if (isFirstSaveImage) {
                showDialogState = SettingsRepo.isWatermarkEnabled()
            } else {
                val uid = Picchi.providerHolder.userId()
                PicchiLogger.info("SettingsRepo", "isNoneShowWatermarkDialog uid=$uid" )
                val none = if (!uid.isNullOrEmpty()) {
                    // Inverted: none is true while the stored flag is false or missing, which
                    // means the dialog may still be shown.
                    !SettingsRepo.prefs2.getBoolean("key_none_show_watermark_dialog_$uid", false)
                }
                // 未登录用户：从默认 key 读取
                else {
                    !SettingsRepo.prefs2.getBoolean("key_none_show_watermark_dialog", false)
                }
                if(none) {
                    showDialogState = SettingsRepo.isWatermarkEnabled()
                }
            }
        }

        if (showDialogState) {
            val watermarkEnabled = SettingsRepo.isWatermarkEnabled()
            hasPendingCommand = isSaving && showDialog != null
            if (showDialog != null) {
                // 有弹窗回调：先弹窗，用户确认后再决定是否继续
                showDialog.invoke(watermarkEnabled,
                    NoneShowWatermarkAction(this, onResult)
                )
            } else {
                // 无弹窗回调：直接继续
                onResult.invoke(watermarkEnabled)
            }
        }else{
            if(showWatermark){
                onResult.invoke(true)
            }else{
                onResult.invoke(false)
            }
        }

    }


    //判断触发保存图片时，是否存在deferredDebt的异步消息
    fun hasDeferredDebtMessage(assetId: String?): Boolean {
        // True only for a loaded conversation of the open project that still has deferred-debt
        // messages, and only while isProcessing is false and assetId is not blank. The argument is
        // matched against conversation ids, both on the canvas and in the project case's
        // conversation cases.
        val targetProjectId = projectId

        // 前置条件：有资产、未在生图中、有活跃会话
        if (targetProjectId != null && !isProcessing && !assetId.isNullOrBlank()) {

            // 查找assetId所在的会话
            val isLoaded = when (val currentState = (_canvasState.value as? CanvasState.Ready)?.canvasUIState) {
                is ConversationViewState.SingleImage -> {
                    currentState.currentConversationId == assetId &&
                        currentState.conversation.displayStatus is GenerationState.Loaded
                }

                is ConversationViewState.MultiImageSingleView -> {
                    if (currentState.currentProjectId == assetId) {
                        currentState.conversations.find { it.id == assetId }
                            ?.displayStatus is GenerationState.Loaded
                    } else false
                }

                is ConversationViewState.MultiImageGrid -> {
                    // In the grid any loaded cell with this id qualifies.
                    currentState.conversations.find { it.id == assetId }
                        ?.displayStatus is GenerationState.Loaded
                }

                null -> false
            }

            // 获取延迟消息
            if (isLoaded) {
                val projectManager = Picchi.mainCase.projectManager
                val messageIds: List<String>? = listOf(assetId)
                if (targetProjectId.isEmpty()) {
                    PicchiLogger.warn("ProjectManagerCase", "hasDeferredDebtMessageForSave: projectId is empty")
                    return false
                }
                // A project case that cannot be found gives false.
                val projectCase = projectManager.findProjectCase(targetProjectId)
                if (projectCase != null) {
                    val conversationCases = projectCase.conversationCases
                    return if (messageIds != null) {
                        // True when the loaded asset's conversation case holds deferred-debt messages.
                        messageIds.any { conversationCases.get(it)?.deferredDebtMessageIds()?.isNotEmpty() == true }
                    } else {
                        projectCase.conversationsFlow.value.any { conversationCases.get(it.id)?.deferredDebtMessageIds()?.isNotEmpty() == true }
                    }
                }
            }
        }

        return false
    }

    /**
     * 保存图片到相册
     */
     fun onHistorySaveImage(
        projectId: String,
        conversationId: String,
        messageId: String,
        asset: MediaItem,
        deferredDebtMessageIds: List<String>,
        materialId: String?,
        onSaveSuccess: () -> Unit,
        showDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?
    ) {
        
        val activeLivePhoto = ActiveStateHolder.currentState
           // The holder is cleared before deactivate(), so it never points at a player that is stopping.
        ActiveStateHolder.currentState = null
        activeLivePhoto?.deactivate()

        // An asset without a path is ignored before any flag is set or any popup is shown.
        if (asset.path.isEmpty()) return

        // ===== 避免重复保存 =====
        // 如果已经在保存了，直接返回，避免重复触发保存流程
        if (isSaving) {
            return
        }
        
        // 检查是否需要显示登录引导
        if (!Picchi.providerHolder.hasBothUrls()) {
            // 没有登录信息,显示登录引导
            eventSink.enabled = true
            // The login popup is emitted and nothing is saved.
            this.eventManager.emitTipEventAsync(PopupState.LoginRequired( AppLoginTrigger.SAVE))
            
            return
        }
        
        // A Live save holds this flag until the save ends (SaveHistoryImageTask) or, when the
        // deferred-charge path never reaches the save, until saveHistoryImage resets it.
        isSaving = asset is MediaItem.LiveMedia
        
        
        if (deferredDebtMessageIds.isNotEmpty()) {
            // The deferred charges are settled on the server first; saveHistoryImage then goes on
            // with the watermark choice and the save, or shows the debt-limit prompt.
            viewModelScope.launch(Dispatchers.IO) {
                // A null materialId is passed on as an empty string.
                saveHistoryImage(
                    projectId, conversationId, deferredDebtMessageIds, asset, materialId.orEmpty(),
                    messageId, onSaveSuccess, showDialog,
                )
            }
            return
        }
        
        // 无延迟消息：直接保存资产
        val saveToAlbumAction = SaveImageToAlbumAction(this, asset, projectId, conversationId, messageId, onSaveSuccess)
        
        // With this build flag the watermark choice is skipped and the image is saved without a
        // watermark.
        if(BuildConfig.HIDE_WATERMARK_SWITCH) {
            saveToAlbumAction.invoke(false)
            return
        }

        // Without deferred debts the watermark choice leads straight to SaveImageToAlbumAction.
        confirmWatermarkSave(showDialog, saveToAlbumAction)
    }

    /**
     * Goes on with a canvas save once the deferred charges of the saved conversations are settled,
     * as the history save does (onHistorySaveImageBlock): a failed request shows the debt-limit
     * prompt (onDeferredDebtSettleFailed) and a partly failed settlement a toast, and nothing is
     * saved; otherwise the watermark choice is asked for and the images are saved
     * (PerformSaveCoroutine), which then owns the Live save flag (deferFeedbackToDownload).
     */
    private fun doActualSave(
        result: OperationResult<Boolean>,
        projectId: String,
        conversationIds: List<String>,
        liveAssets: Map<String, MediaItem.LiveMedia>,
        imageData: List<Pair<String, String>>,
        onNavigateToSave: (List<String>) -> Unit,
        onSaveFailed: () -> Unit,
        onShowWatermarkDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?,
        deferFeedbackToDownload: () -> Unit,
    ) {
        // The popup's count is summed over the saved conversations; pending counts of 1 and 2 give
        // 3. The image type is live when any Live asset is in the save, and no material id is
        // passed.
        if (result is OperationResult.ErrorResult) {
            val deferredDebtCount = conversationIds.sumOf {
                Picchi.mainCase.projectManager.getHasDeferredDebtMessageIdsForSave(projectId, it).size
            }
            onDeferredDebtSettleFailed(result.errorCode, null, deferredDebtCount, if (liveAssets.isNotEmpty()) "live" else "photo")
            return
        }
        // A settlement that returned false shows a toast, and nothing is saved.
        if (result is OperationResult.SuccessResult && !result.data) {
            ToastUtil.show(PicchiApplication.appContext.getString(R.string.agent_setting_failed))
            return
        }
        val imagePaths = imageData.map { it.second }
        // deferFeedbackToDownload is called inside the watermark callback, before the save job is
        // launched. onSave's finally block reads that flag after doActualSave returns, to decide
        // whether to clear isSaving itself.
        confirmWatermarkSave(onShowWatermarkDialog) { isWatermarkEnabled ->
            deferFeedbackToDownload()
            viewModelScope.launch(Dispatchers.IO) {
                PerformSaveCoroutine(
                    liveAssets, imagePaths, isWatermarkEnabled, projectId, conversationIds,
                    this@SolraTroViewModel, onNavigateToSave, onSaveFailed,
                ).execute()
            }
        }
    }

    // ---- from SolraTroViewModel.4.kt ----
    fun onSave(
        onNavigateToSave: (List<String>) -> Unit,
        onSaveFailed: () -> Unit,
        onShowWatermarkDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?
    ) {
        // 先取出并清空当前激活的状态，再将其停用
        val activeState = ActiveStateHolder.currentState
        ActiveStateHolder.currentState = null
        activeState?.deactivate()

        // 含 Live 资产的保存仍在处理中时，不响应保存点击，避免重复处理
        if (isSaving) {
            return
        }

        // 未登录时触发登录弹窗
        if (!Picchi.providerHolder.hasBothUrls()) {
            eventSink.enabled = true
            eventManager.emitTipEventAsync(PopupState.LoginRequired(AppLoginTrigger.SAVE))
            return
        }

        // 仅在 Ready 状态下可保存
        val readyState = _canvasState.value as? CanvasState.Ready
        // Only a Ready canvas can be saved; Loading or Empty logs a warning and returns.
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
        // Live assets of all conversations on the canvas, keyed by path, whether or not that
        // conversation is saved below. PerformSaveCoroutine receives the whole map.
        val liveAssets = conversations
            .mapNotNull { conv -> (conv.currentAsset as? MediaItem.LiveMedia) }
            .associateBy { it.path }
        // 多图单张查看模式只保存当前选中的图片
        val imageData = mutableListOf<Pair<String, String>>()
        // Only loaded conversations are saved: every loaded cell of a grid, the shown one in the
        // single view, the only one in a single image.
        when (val canvas = readyState.canvasUIState) {
            is ConversationViewState.SingleImage -> {
                if (canvas.conversation.displayStatus is GenerationState.Loaded) {
                    imageData.add(canvas.conversation.id to canvas.conversation.currentAsset.path)
                }
            }
            is ConversationViewState.MultiImageGrid -> {
                canvas.conversations.forEach { conversation ->
                    if (conversation.displayStatus is GenerationState.Loaded) {
                        imageData.add(conversation.id to conversation.currentAsset.path)
                    }
                }
            }
            is ConversationViewState.MultiImageSingleView -> {
                canvas.conversations.forEach { conversation ->
                    if (conversation.displayStatus is GenerationState.Loaded && conversation.id == canvas.currentConversationId) {
                        imageData.add(conversation.id to conversation.currentAsset.path)
                    }
                }
            }
        }

        // 无可保存的图片
        if (imageData.isEmpty()) {
            SafeLogger.warn(TAG, "onSave: 没有可保存的图片")
            return
        }

        // A missing project id becomes an empty string for analytics and settlement.
        val currentId = projectId ?: ""
        val cids = imageData.map { it.first }
        // 含 Live 资产时标记保存进行中
        isSaving = liveAssets.isNotEmpty()

        // The click params are also stored per project in projectParams, replacing any earlier
        // entry for this project.
        val reporter = Picchi.analyticsHolder
        val counts = buildFaceCountParams(cids)
        val params = AnalyticsReporter.buildAnalyticsParams(currentId, cids, counts)
        reporter.projectParams[currentId] = params.toMutableMap()
        reporter.logEvent("picchi_save_click", params)
        viewModelScope.launch(Dispatchers.IO) {
            // Set only through the callback passed to doActualSave; while false, the finally block
            // clears isSaving for Live saves, including when loading or saving throws.
            var deferFeedbackToDownload = false
            try {
                // The deferred charges of the saved conversations are settled before anything is saved
                val result = Picchi.mainCase.projectManager.settleDeferredDebtForSave(currentId, cids)
                // doActualSave runs on the main thread, where its toasts and the watermark dialog
                // are shown.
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
                    // NonCancellable lets the flag reset run even when viewModelScope is cancelled
                    // while the job is ending.
                    withContext(NonCancellable + Dispatchers.Main) {
                        isSaving = false
                    }
                }
            }
        }
    }

    fun performTrialLoraUpgrade(loraId: String?) {
        // Runs in viewModelScope, so the upgrade is cancelled when the ViewModel is cleared.
        // Without a LoRA id there is nothing to upgrade.
        if (loraId == null) return
        // TrialLoraUpgradeTask receives this coroutine's scope.
        viewModelScope.launch { TrialLoraUpgradeTask(loraId, this@SolraTroViewModel)(this) }
    }

    /**
     * Answers which condition blocks the action, or null when none does. The checks run in this
     * order and the first match wins: config switch, all conversations local, detection, person
     * count, typed text, focus, pending deletes, running task, hidden compare button, and last the
     * missing DNA or makeup context. With 3 people detected and everything idle and visible, it
     * returns null when hasShownPortraitKeyboard is true or some conversation's current message is
     * creator DNA or makeup.
     */
    fun getSaveDisabledReason(
        hasText: Boolean,
        isPromptFocused: Boolean,
        hasShownPortraitKeyboard: Boolean
    ): String? {
        // A canvas that is not Ready returns its own reason before any other check.
        val projectState = (_canvasState.value as? CanvasState.Ready)?.canvasUIState ?: return "编辑器未就绪"

        val sessionState = portraitDistinguishSession.state.value
        val hasPendingTestEffectTaskState =
            projectState.allConversations.any { conv -> conv.currentMessageType == MessageType.CREATOR_DNA || conv.currentMessageType == MessageType.MAKEUP_EDIT }
        val detectionReady = sessionState.areAllSourcesReady()
        val visiblePersonCount = sessionState.people.size
        val observeNoTasks = projectState.projectState is AnalysisState.Idle
        val compareButtonVisible = projectState.operationBtnUIState.compareBtnState != ButtonState.Hidden
        val liveStreamingActive = projectState.areAllConversationsLocal()
        val portraitDistinguishEnabled = ConfigConvertHelper.getDistinguishPortraitsConfig().distinguishPortraitsEnable

        return when {
            !portraitDistinguishEnabled -> "后台开关关闭"
            liveStreamingActive -> "Live Photo 学 TA 修图模式"
            // Unfinished detection matters only when fewer than two people are known; two or more
            // people already found pass even while detection runs.
            !detectionReady && visiblePersonCount < 2 -> "人像检测未完成"
            visiblePersonCount < 2 -> "少于两位人物"
            hasText -> "键盘正在展示"
            isPromptFocused -> "处于编辑态"
            conversationDeleteUseCase._pendingDeleteIds.isNotEmpty() -> "存在待确认删除"
            !observeNoTasks -> "项目有运行中任务"
            !compareButtonVisible -> "对比入口不可用"
            !hasShownPortraitKeyboard && !hasPendingTestEffectTaskState -> "未处于学 TA 修图/化妆上下文且当前无学 TA 任务"
            else -> null
        }
    }

    /** 手动刷新 VIP 状态 */
    fun refreshVipStatus() {
        _isVip.value = SubscriptionRepo.isVipEffective()
    }

    /**
     * 上报 satisfaction_prompt_pop_click：
     * result 映射为 "满意" / "不满意"；lora_id 取当前项目的首个 LoRA 任务 ID。
     */
    fun submitSatisfaction(isSatisfied: Boolean) {
        // Nothing is sent without an open project. lora_id uses firstInferLoraTaskId, or an empty
        // string when it is missing, while the exposure event in init uses loraTaskId.
        val currentProjectId = projectId ?: return
        val firstLora = Picchi.mainCase.projectManager.currentProjectFlow.value?.firstInferLoraTaskId
        val loraId = firstLora.orEmpty()
        val result = if (isSatisfied) "满意" else "不满意"
        AnalyticsUtil.trackEventWithParams(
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
        // sendCommand, applyLoraById, applyCreatorDNA, applyMakeup and applyV2Material call this;
        // the counter only grows.
        navigationState.update { it + 1 }
    }


    // ---- from SolraTroViewModel.5.kt ----
    /**
     * Retry Agent 按钮点击 -> 重试生成。
     *
     * conversationId 为 null 时按当前画布布局确定重试目标。
     */
    fun retryAgent(conversationId: String?) {
        // Retry needs a Ready canvas and a passing quota check; the quota check may itself show
        // the login popup.
        val state = _canvasState.value
        if (state !is CanvasState.Ready || !checkGenerationQuota()) return

        val ui = state.canvasUIState
        val conversations = ui.allConversations

        // 确定重试范围
        val targetIds = if (conversationId != null) {
            listOf(conversationId)
        } else {
            emptyList()
        }
        // A null id retries everything with an empty target list.
        val isRetryAll = conversationId == null

        // The batch failure click is sent only for a named conversation in a canvas with more than
        // one.
        if (conversationId != null && conversationId.isNotEmpty()
            && ui.conversationCount > 1) {
            trackBatchLoadingFailClick("重试", conversationId)
        }

        // 上报 picchi_retry_click
        run {
            // 计算 retry_entry
             val retryEntry = when (ui) {
                is ConversationViewState.SingleImage -> {
                    // retry_entry is 1 when the retried image was already loaded and 2 otherwise.
                    // In the grid it is 1 for retry-all and 2 for a single cell.
                    val singleConv = conversations.firstOrNull()
                    if (singleConv?.displayStatus is GenerationState.Loaded) "1" else "2"
                }
                is ConversationViewState.MultiImageSingleView -> {
                    val targetConv = conversations.firstOrNull { it.id == conversationId }
                    if (targetConv?.displayStatus is GenerationState.Loaded) "1" else "2"
                }
                is ConversationViewState.MultiImageGrid -> if (isRetryAll) "1" else "2"
            }

            val isSinglePreview = if (ui is ConversationViewState.MultiImageSingleView) "1" else "0"
            val convIds = conversations.map { it.id }
            // retry_reason is the failure value as soon as any conversation on the canvas is not
            // loaded, not only the target.
            val retryReason = when {
                convIds.isEmpty() -> "生成失败"
                conversations.any { it.displayStatus !is GenerationState.Loaded } -> "生成失败"
                else -> "已出图点击重试：效果不满意"
            }
            val currentProjectId = projectId
            if (currentProjectId != null) {
                val retryProjectCase = Picchi.mainCase.getProjectCase(currentProjectId)
                // Without a project case only a warning is logged and no retry_click event is
                // sent; the retry itself still runs below.
                if (retryProjectCase == null) {
                    SafeLogger.instance.warn("AgentAnalyticsUtil", "[sendRetryClickEvent] 找不到 projectID 对应的 projectCase, projectID=$currentProjectId")
                } else {
                    val basicParams = Picchi.mainCase.getProjectCase(currentProjectId)?.buildTrackingParams(targetIds, isRetryAll)
                    if (basicParams != null) {
                        val params = basicParams.toMutableMap()
                    params["project_id"] = currentProjectId
                    params["is_single_preview"] = isSinglePreview
                    params["retry_entry"] = retryEntry
                    params["retry_reason"] = retryReason

                    // 增强参数：从最后一条消息提取位置/是否生成中/模板信息
                    val isOngoingStr = if (conversations.any { it.displayStatus is GenerationState.Generating }) "1" else "0"
                    // enhanced comes from the same buildTrackingParams call as params, but it goes
                    // to AnalyticsReporter.submitParams and not into the retry_click event.
                    val enhanced = retryProjectCase.buildTrackingParams(targetIds, isRetryAll)?.toMutableMap()
                    if (enhanced != null) {
                        val enhanceCase =
                            retryProjectCase.resolveConversationCases(targetIds, isRetryAll).asSequence().mapNotNull { it.messageOperations.currentMessage }.lastOrNull()
                        // The last current message among the target conversation cases supplies
                        // the position, bubble, trace, category and carousel fields.
                        if (enhanceCase != null) {
                            val instructionInfo = enhanceCase.toInstructionInfo()
                            enhanced["is_single_preview"] = isSinglePreview
                            enhanced["position_id"] = instructionInfo.bubbleId ?: ""
                            enhanced["is_ongoing"] = isOngoingStr
                            enhanced["is_bubble"] = if (enhanceCase.getBubbleId() != null) "1" else "0"
                            enhanceCase.getTraceId()?.let { enhanced["trace_id"] = it }
                            enhanceCase.getCategoryId()?.takeIf { it.isNotBlank() }?.let { enhanced["category"] = it }
                            enhanceCase.getCarouselId()?.takeIf { it.isNotBlank() }?.let { enhanced["carousel_id"] = it }
                            // learn_lora_id 字段（creatordna 类型）
                            if (enhanceCase is CreatorDNAEditMessage) {
                                enhanced["learn_lora_id"] = enhanceCase.input.resourceId
                            }
                        }
                    }

                    // The enhanced params are submitted only when the targets resolve to at least
                    // one conversation case.
                    val targetCases = retryProjectCase.resolveConversationCases(targetIds, isRetryAll)
                    val conversationIds = targetCases.map { it.conversationId }
                    if (enhanced != null && conversationIds.isNotEmpty()) {
                        val finalEnhanced = enhanced.toMutableMap()
                        val classificationParams = buildFaceCountParams(conversationIds)
                        finalEnhanced.putAll(classificationParams)
                        AnalyticsReporter.submitParams(currentProjectId, conversationIds, finalEnhanced)
                    }

                    // Face count params are added to the click event whether or not the enhanced
                    // params were submitted.
                    val firstEventParams = buildFaceCountParams(conversationIds)
                    params.putAll(firstEventParams)

                    EventLogHelper.logEvent(AnalyticsUtil, "picchi_retry_click", "eventId", "picchi_retry_click", params)
                    }
                }
            }
        }

        // 恢复重试目标消息对应的应用参数，并发起重试
        val projectIdForMsg = projectId
        if (projectIdForMsg != null) {
            // The message to restore from is the named conversation's current message. Without a
            // name it is the project's primary asset message for single image and grid, or the
            // shown conversation's message in the single view.
            val targetAgentMessage = if (!conversationId.isNullOrEmpty()) {
                Picchi.mainCase.projectManager.findCurrentMessage(conversationId)
            } else when (ui) {
                is ConversationViewState.SingleImage, is ConversationViewState.MultiImageGrid -> {
                    Picchi.mainCase.getProjectCase(projectIdForMsg)?.findPrimaryAsset()
                }

                is ConversationViewState.MultiImageSingleView -> Picchi.mainCase.projectManager.findCurrentMessage(ui.currentConversationId)
            }

            // Pending state is cleared first. The restore below then sets at most one of
            // agentInfo, makeupApplyParam or presetApplyContext, checked in that order: CreatorDNA,
            // makeup, preset.
            clearPendingState()

            // CreatorDNA 消息
            val creatorDnaMessage = targetAgentMessage as? CreatorDNAEditMessage
            val creatorDnaParam = if (creatorDnaMessage != null) {
                val dnaInput = creatorDnaMessage.input
                val resourceId = dnaInput.resourceId
                val type = dnaInput.type
                val retryable = creatorDnaMessage.retryable
                val remark = creatorDnaMessage.remark
                // uiTitle falls back to the resource text and abCode falls back to resourceId when
                // the message carries no title or invoke id. The message's retryable flag is what
                // this param keeps as hasDeferredDebt; its remark has no field here.
                CreatorDnaApplyParam(
                    id = resourceId,
                    type = type,
                    hasDeferredDebt = retryable,
                    uiTitle = creatorDnaMessage.getUiTitle() ?: ResourceLookup.getResourceText(type, resourceId),
                    invokeId = creatorDnaMessage.getInvokeId(),
                    nonVipTrialImageCount = ResourceLookup.getTrialCount(type, resourceId),
                    abCode = creatorDnaMessage.getInvokeId() ?: resourceId
                )
            } else null

            if (creatorDnaParam != null) {
                agentInfo = creatorDnaParam
            } else {
                // Makeup is tried only when the message is not creator DNA.
                val makeupMessage = targetAgentMessage as? MakeupEditMessage
                val makeupParam = makeupMessage?.let {
                    val makeupInput = it.input
                    // 未命中已有妆容时按消息内容构造参数
                    val lookCard = MakeupLookResolver.findLook(makeupInput.lookId, null)
                    // A known look is reused as is. Only when none is found is a parameter built
                    // with an empty artistId and the AGENT_EDITOR source.
                    lookCard
                        ?: MakeupApplyParam(
                            lookId = makeupInput.lookId,
                            artistId = "",
                            sourceSurface = MakeupSourceSurface.AGENT_EDITOR,
                            uiTitle = it.getUiTitle(),
                            nonMemberTrialImageCount = null,
                            visualRequirementGroups = emptyList(),
                        )
                }
                if (makeupParam != null) {
                    makeupApplyParam = makeupParam
                } else if (targetAgentMessage != null) {
                    // 预设恢复：PresetEditMessage 总是参与；AgentEditMessage 仅在 invokeId 对应素材来源符合时参与
                    val isEligible = when (targetAgentMessage) {
                        is PresetEditMessage -> true
                        is AgentEditMessage -> {
                            // A blank or missing invoke id makes an AgentEditMessage ineligible.
                            // Otherwise only preset material (home or agent) qualifies.
                            val invokeId = targetAgentMessage.getInvokeId()?.trim() ?: ""
                            if (invokeId.isEmpty()) {
                                false
                            } else {
                                val materialSource = MaterialLookup.findById(invokeId)?.source
                                materialSource == V2MaterialSource.HOME_PRESET || materialSource == V2MaterialSource.AGENT_PRESET
                            }
                        }
                        else -> false
                    }
                    // Preset id: for a preset message, its trimmed invoke id, else its presetId;
                    // for an agent message, only its non-blank invoke id. A null id leaves
                    // presetApplyContext null.
                    if (isEligible) {
                        val presetId = when (targetAgentMessage) {
                            is PresetEditMessage ->
                                targetAgentMessage.getInvokeId()?.trim()?.takeIf { it.isNotEmpty() }
                                    ?: targetAgentMessage.input.presetId
                            is AgentEditMessage ->
                                targetAgentMessage.getInvokeId()?.trim()?.takeIf { it.isNotEmpty() }
                            else -> null
                        }
                        if (presetId != null) {
                            val materialItem = MaterialLookup.findById(presetId)
                            // nonMemberTrialImageCount is null when the material is not found. The
                            // title prefers the message title, then the material title, then an
                            // empty string.
                            presetApplyContext = PresetApplyContext(
                                presetId = presetId,
                                uiTitle = targetAgentMessage.getUiTitle()?.trim()?.takeIf { it.isNotEmpty() } ?: materialItem?.title ?: "",
                                nonMemberTrialImageCount = materialItem?.nonMemberTrialImageCount,
                            )
                        }
                    }
                }
            }

            // The retry uses the Ready state captured at the top of the method.
            viewModelScope.launch {
                retryTaskUseCase.retry(conversationId, projectIdForMsg, state)
            }
        }
    }


    /**
     * The input's send: the trimmed typed text when not blank; else the recommended input the box
     * shows is applied; else that input's text is sent when not blank; else nothing. The screen
     * dismisses the keyboard and resets the input afterwards in every case.
     */
    fun send() {
        // Any active Live Photo is stopped before anything is sent.
        val activeState = ActiveStateHolder.currentState
        ActiveStateHolder.currentState = null
        activeState?.deactivate()
        val typed = _inputText.value.trim()
        val hint = loadingState3.value
        val recommended = dialogState.value
        if (typed.isNotBlank()) {
            sendCommand(typed, null, null, null)
        } else if (recommended != null) {
            // The carousel click is reported only with an open project and non-null params.
            projectId?.let { RomUtilKt.buildCarouselParams(recommended.id, it) }?.let {
                EventLogHelper.logEvent(AnalyticsUtil, "rotating_input_click", "eventId", "rotating_input_click", it)
            }
            // A new trace id is generated for the recommended input.
            applyV2Material(V2MaterialDisplay.fromHomeItem(recommended), generateId(), null)
        } else if (!hint.isNullOrBlank()) {
            sendCommand(hint, null, null, null)
        }
    }

    // ---- from SolraTroViewModel.6.kt ----
    fun sendCommand(
        command: String,
        uiTitle: String?,
        invokeId: String?,
        carouselId: String?
    ) {
        // The version is bumped before the Ready check, so the keyboard-dismiss signal changes
        // even when nothing is sent.
        bumpVersion()
        val currentState = _canvasState.value
        if (currentState !is CanvasState.Ready) return
        // Quota comes before the VIP restriction, so an overseas guest with no free attempts sees
        // the login popup rather than the risk popup.
        if (!checkGenerationQuota()) return
        // VIP limited (风控限制) — show info and block execution
        if (SubscriptionRepo.isVipRestricted()) {
            eventManager.emitTipEventAsync(PopupState.RiskLimitedMember)
            return
        }
        // 新一轮指令：清空去重集合。
        inFlightKeys.clear()
        // 从画布状态拿 conversationIds（可能为空）。
        val conversationIds = resolveCanvasConversationIds(currentState.canvasUIState)
        val faceCountParams = buildFaceCountParams(conversationIds)
        // This local isProcessing shadows the field and only feeds the analytics isOngoing flag.
        val isProcessing = currentState.canvasUIState.projectState is AnalysisState.Running
        // One trace id ties the generate event to the executed prompt.
        val traceId = generateId()
        trackGenerateEvent(conversationIds, command, insType = InstructionTypeV2.FREE.value,
            isOngoing = isProcessing, traceId = traceId, isBubble = false, carouselId = carouselId, extraParams = faceCountParams)

        // currentMessageId takes the command text, and the input box is cleared before the IO job
        // starts.
        currentMessageId = command
        _inputText.value = ""

        // The IO job uses the captured Ready snapshot's canvasUIState, not a later read of
        // _canvasState.
        viewModelScope.launch(Dispatchers.IO) {
            imageEditExecuteUseCase.executePrompt(command, currentState.canvasUIState,
                traceId, invokeId, uiTitle, carouselId, faceCountParams)
        }
    }

    /**
     * Its three arguments go positionally to hasText, isPromptFocused and
     * hasShownPortraitKeyboard. It answers true when getSaveDisabledReason finds no blocking
     * reason.
     */
    fun hasNoResult(
        hasPendingCommand: Boolean,
        hasPendingChanges: Boolean,
        isSatisfied: Boolean
    ): Boolean {
        return getSaveDisabledReason(hasPendingCommand, hasPendingChanges, isSatisfied) == null
    }

    /**
     * Clears what belongs to one open project: pending params, jobs, ids, guide flags, LoRA lists
     * and the face selection. It leaves _canvasState, inFlightKeys, the input text and the
     * once-only sets processedMessageIds and sessionGalleryExposeOnceProjectIds unchanged.
     */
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
        conversationSelectionHolder.ids.clear()
        fastPathFlow.value = false
        guideShown = false
        hasInitialElement = false
        shouldShowCanvasGuide = false

        itemsFlow.value = emptyList()
        placeholderState.value = null
        loraBottomSheetState.value = LoraBottomSheetState()
        hasPendingChanges = false
        guideVisible.value = false
        cachedFaces = emptyList()
        // A null id loads no saved face selection.
        portraitDistinguishSession.loadSelectionSnapshot(null)
    }

    /**
     * Prepares the editor for a project. It clears dedupe and pending state, stores the project id
     * and entry type, and resolves the AB group. It then resets the canvas and guide flags, starts
     * the three jobs and sends the entry analytics once per project id.
     */
    fun openProject(
        projectId: String,
        fromType: AgentEnterFromType? = null,
        element: AgentAction? = null,
        channelType: String? = null,
        enterFromFlagOverride: String? = null,
    ) {
        inFlightKeys.clear()
        clearPendingState()
        this.projectId = projectId
        projectIdFlow.value = projectId
        enterFromType = fromType
        errorState.value = null

        // 测试环境与正式环境使用不同的实验组 code
        val oldGroupCode = if (isTestEnv()) 22293 else 32763
        // Each environment has its own pair of group codes, chosen by isTestEnv; the values are
        // handed to the AB agent as they are.
        val newGroupCode = if (isTestEnv()) 22294 else 32764
        val context = PicchiApplication.appContext
        val groupCodes = intArrayOf(oldGroupCode, newGroupCode)
        val abTestingAgent = ABTestingManager.getAgent()
        // Without an AB agent the hit code is 0, which counts as a miss.
        val hitCode = if (abTestingAgent == null) {
            BaseLog.w("ABTestingManager", "null agent!")
            0
        } else {
            abTestingAgent.getIntArrayResult(context, groupCodes, 0, false)
        }
        // 未命中任一组时按新版组处理
        val result = (if (hitCode == oldGroupCode || hitCode == newGroupCode) hitCode else newGroupCode).toString()
        // The result is one of the two codes, because a miss falls back to the new group.
        // applyCreatorDNA uses it when a param has no abCode.
        abResult = result
        val abResultInt = result.toIntOrNull()
        if (isTestEnv()) {
        }
        SafeLogger.info(
            "SolraTroViewModel",
            "abTestResult $result"
        )

        // The chosen code and group type are written to prefs, and the group is marked as resolved
        // for the current login.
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
        // The project's currentTaskId is set to channelType, including null.
        Picchi.mainCase.getProjectCase(projectId)?.let { it.currentTaskId = channelType }
        _canvasState.value = CanvasState.Loading
        autoShowFlow.value = false
        isSatisfactionExposed = false
        conversationSelectionHolder.ids.clear()
        fastPathFlow.value = false
        guideShown = false

        hasInitialElement = (element != null)
        // The canvas guide is wanted only without an entry action. Then it is wanted either when a
        // debug flag forces it outside production or when it was never shown. Opening without an
        // action on a fresh install sets it true; opening with an action sets it false.
        shouldShowCanvasGuide = !hasInitialElement && (
            !DebugEnvConfig.isProduction() && Prefs.of("debug_runtime_flags")
                .getBoolean("force_show_new_version_canvas_guide_every_time", false)
                ||
                !SettingsRepo.prefs2.getBoolean("has_shown_new_version_canvas_guide", false)
            )
        _inputText.value = ""

        itemsFlow.value = emptyList()
        placeholderState.value = null
        cachedFaces = emptyList()
        portraitDistinguishSession.loadSelectionSnapshot(projectId)

        val resolvedEnterFrom = fromType ?: AgentEnterFromType.OTHER
        // The keyboard or guide on the first Ready canvas is pending only without an entry action
        // and for entry types that allow it; a null type counts as OTHER.
        hasPendingChanges = element == null && resolvedEnterFrom.shouldAutoShowKeyboardOnFirstCanvasReady()
        guideVisible.value = false

        // An empty id only logs an error and starts no observer job; the LoRA jobs below start
        // regardless.
        val pid = this.projectId
        if (pid.isNullOrEmpty()) {
            SafeLogger.error("SolraTroViewModel", "setupObservers: projectId is null or empty", null)
        } else {
            // The observers read and clear this shared slot, so after clearing they get null
            // instead of the same element again.
            val pendingEnterAction = Ref.ObjectRef<AgentAction?>().apply { this.element = element }
            observeJob?.cancel()
            observeJob = viewModelScope.launch {
                setupObservers(
                    projectId = pid,
                    model = this@SolraTroViewModel,
                    pendingEnterAction = pendingEnterAction
                )
            }
        }
        loraStateJob?.cancel()
        loraStateJob = viewModelScope.launch {
            LoraStateObserver(this@SolraTroViewModel)()
        }

        activeJob?.cancel()
        activeJob = viewModelScope.launch {
            setupLoraStateTabObservers()
        }
        val pid2 = this.projectId
        val uiStateForGallery = canvasState.value
        // The canvas was just set to Loading, so these events do not wait for a Ready canvas.
        // Adding pid2 before sending means repeated openProject calls for the same project send
        // the exposure and page-enter events only once.
        if (pid2 != null && uiStateForGallery !is CanvasState.Empty && !sessionGalleryExposeOnceProjectIds.contains(pid2)) {
            sessionGalleryExposeOnceProjectIds.add(pid2)
            // One callword exposure per configured bubble, taken from the bubble list held at this
            // moment.
            val bubbles = Picchi.mainCase.agentResourceManager.bubbleConfigFlow.value
            bubbles.forEach { bubble ->
                EventLogHelper.logEvent(
                    AnalyticsUtil, "picchi_callword_exp", "eventId", "picchi_callword_exp",
                    mapOf(
                        "position_id" to bubble.id,
                        "text" to bubble.title,
                        "project_id" to pid2
                    )
                )
            }
            val projectType = AnalyticsReporter.getProjectType(pid2).value
            val enterFrom = enterFromType ?: AgentEnterFromType.OTHER
            val enterFromFlag = enterFromFlagOverride ?: enterFrom.getEnterFromFlag()

            // link is added only for a non-empty channel type. trace_id is added only for
            // auto-enhance entries, as an empty string when the first effect id is missing.
            val keyValuePairs = buildMap {
                put("image_type", AnalyticsReporter.getImageTypeForProject(pid2))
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
                if (enterFrom == AgentEnterFromType.AUTO_ENHANCE) {
                    val traceId = AnalyticsReporter.getFirstEffectId(pid2)
                    put("trace_id", traceId ?: "")
                }
            }
            EventLogHelper.logEvent(AnalyticsUtil, "picchi_page_enter", "eventId", "picchi_page_enter", keyValuePairs)
        }
    }

    /**
     * Switches the canvas to show one item. SingleImage stays as it is. A grid with a valid index
     * becomes a single view on that item; a single view moves to a valid index, or goes back to
     * the grid for an index out of range. A grid with an index out of range stays as it is. Index
     * 2 on a 3-cell grid opens the third image; index 3 in that single view returns to the grid.
     */
    fun selectItem(index: Int) {
        // update can run this block more than once when writes race, so it only builds state and
        // has no side effects of its own.
        _canvasState.update { state ->
            if (state !is CanvasState.Ready) return@update state
            val cs = state.canvasUIState
            val updatedState = when (cs) {
                is ConversationViewState.SingleImage -> {
                    cs
                }

                is ConversationViewState.MultiImageGrid -> {
                    if (index >= 0 && index < cs.conversations.size) {
                        val conv = cs.conversations[index]
                        val singleView = ConversationViewState.MultiImageSingleView(
                            currentProjectId = cs.currentProjectId,
                            projectState = cs.projectState,
                            bottomContentUIState = ProcessingState.InputSection,
                            navUIState = NavUiState(),
                            operationBtnUIState = ToolbarState.Single(),
                            conversations = cs.conversations,
                            selectedIndex = index,
                            currentConversationId = conv.id,
                        )
                        val operationBtnUIState = CanvasButtonStateUseCase.mapCanvasUiState(singleView)
                        singleView.copy(
                            bottomContentUIState = bottomContentStateUseCase.resolveBottomContentState(singleView),
                            navUIState = navButtonUseCase.buildNavButtonState(singleView),
                            operationBtnUIState = operationBtnUIState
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
                            bottomContentUIState = ProcessingState.InputSection,
                            navUIState = NavUiState(),
                            operationBtnUIState = ToolbarState.Single(),
                            conversations = cs.conversations,
                            selectedIndex = index,
                            currentConversationId = conv.id,
                        )
                        val operationBtnUIState = CanvasButtonStateUseCase.mapCanvasUiState(singleView)
                        singleView.copy(
                            bottomContentUIState = bottomContentStateUseCase.resolveBottomContentState(singleView),
                            navUIState = navButtonUseCase.buildNavButtonState(singleView),
                            operationBtnUIState = operationBtnUIState
                        )
                    } else {
                        // 下标越界时回到多图宫格
                        val grid = ConversationViewState.MultiImageGrid(
                            currentProjectId = cs.currentProjectId,
                            projectState = cs.projectState,
                            bottomContentUIState = ProcessingState.InputSection,
                            navUIState = NavUiState(),
                            operationBtnUIState = ToolbarState.Global(),
                            conversations = cs.conversations,
                        )
                        val operationBtnUIState = CanvasButtonStateUseCase.mapCanvasUiState(grid)
                        grid.copy(
                            bottomContentUIState = bottomContentStateUseCase.resolveBottomContentState(grid),
                            navUIState = navButtonUseCase.buildNavButtonState(grid),
                            operationBtnUIState = operationBtnUIState
                        )
                    }
                }
            }
            CanvasState.Ready(updatedState)
        }
    }


    // ---- from SolraTroViewModel.7.kt ----
    /**
     * 应用创作者 DNA
     *
     * @return 已发起图编任务时返回 true
     */
    fun applyCreatorDNA(param: CreatorDnaApplyParam): Boolean {
        // Starts a creator DNA task and answers whether it started. It returns false for a blank
        // resource id, a canvas that is not Ready, a running grid, no applicable conversations or
        // a failed quota check. Quota is checked last, so the login popup appears only when there
        // is something to apply.
        val resourceId = param.id.trim()
        if (resourceId.isEmpty()) {
            SafeLogger.warn("SolraTroViewModel", "applyCreatorDNA: empty resource id")
            return false
        }

        val canvasUIState = (_canvasState.value as? CanvasState.Ready)?.canvasUIState ?: run {
            SafeLogger.warn("SolraTroViewModel", "applyCreatorDNA: UI not Ready, skip")
            return false
        }

        if (canvasUIState is ConversationViewState.MultiImageGrid &&
            canvasUIState.projectState is AnalysisState.Running) {
            return false
        }

        val conversationIds = resolveCanvasConversationIds(canvasUIState)
        // Person ids per conversation from the portrait session, passed on to the task.
        val personIdByConversationId = portraitDistinguishSession.mapFaces(conversationIds)
        // Selection is forced when some but not all detected people are selected: 1 of 3 selected
        // forces it; none or all 3 does not.
        val resolvedConversationIds = resolveConversationIds(
            canvasUIState = canvasUIState,
            eventConversationIds = conversationIds,
            applicableConversationIds = portraitDistinguishSession.selectedConversationIds(conversationIds),
            faceParams = personIdByConversationId,
            forceApplicable = portraitDistinguishSession.currentSelectedPersonIds().isNotEmpty() &&
                portraitDistinguishSession.currentSelectedPersonIds().size < portraitDistinguishSession.state.value.people.size
        )

        // An empty result shows the cannot-submit toast only when the canvas had conversations.
        if (resolvedConversationIds.isEmpty()) {
            if (conversationIds.isNotEmpty()) {
                ToastUtil.show(
                    PicchiApplication.appContext.getString(R.string.agent_video_desc_analyzing_cannot_submit, PicchiApplication.appContext.getString(R.string.agent_bottom_activity_makeup))
                )
            }
            return false
        }

        if (!checkGenerationQuota()) {
            return false
        }

        bumpVersion()
        inFlightKeys.clear()

        // Analytics cover the resolved conversations, not all those on the canvas.
        val trackParams = buildFaceCountParams(resolvedConversationIds)
        val isProgressRunning = canvasUIState.projectState is AnalysisState.Running
        trackGenerateEvent(
            conversationIds = resolvedConversationIds,
            text = "",
            insType = InstructionTypeV2.AVATAR.value,
            materialId = resourceId,
            positionId = null,
            isOngoing = isProgressRunning,
            traceId = null,
            isBubble = false,
            learnLoraId = resourceId,
            extraParams = trackParams
        )

        clearPendingState()
        // The param is stored as passed, before the abCode fallback below.
        agentInfo = param
        // A null abCode falls back to this view model's abResult by rebuilding the param with every
        // field copied, so any field later added to CreatorDnaApplyParam must also be copied here
        // or it is lost.
        val effectiveParam = if (param.abCode == null) {
            CreatorDnaApplyParam(
                id = param.id,
                type = param.type,
                hasDeferredDebt = param.hasDeferredDebt,
                uiTitle = param.uiTitle,
                invokeId = param.invokeId,
                nonVipTrialImageCount = param.nonVipTrialImageCount,
                abCode = this.abResult,
                visualRequirementGroups = param.visualRequirementGroups
            )
        } else {
            param
        }

        // The coroutine captures this canvasUIState snapshot, so later _canvasState changes do not
        // affect the launched task.
        viewModelScope.launch(Dispatchers.IO) {
            imageEditExecuteUseCase.applyCreatorDNA(
                effectiveParam,
                canvasUIState,
                resolvedConversationIds,
                personIdByConversationId,
                null,
                trackParams
            )
        }

        return true
    }

    /**
     * LORA 替换恒定风格接口 applyLoraById
     *
     * @param loraId 为空或不大于 0 时使用当前 LoRA
     */
    fun applyLoraById(loraId: Long?) {
        SafeLogger.debug("SolraTroViewModel", "applyLoraById:$loraId")
        // A positive loraId is used as is. Otherwise the selected LoRA task's file id is used if
        // it is positive; otherwise nothing happens. loraId 0 with a selected task whose file id
        // is 57 applies 57.
        val toUseLoraId = loraId?.takeIf { it > 0L } ?: Picchi.mainCase.loraManager.findSelectedTask()?.getFileIdValue()?.takeIf { it > 0L } ?: return
        // There is no target resolution here: all canvas conversations are sent, and neither
        // inFlightKeys nor the pending params are cleared.
        val canvasUIState = (_canvasState.value as? CanvasState.Ready)?.canvasUIState ?: return
        if (!checkGenerationQuota()) return
        bumpVersion()
        val conversationIds = resolveCanvasConversationIds(canvasUIState)
        val faceCountParams = buildFaceCountParams(conversationIds)
        val isProgressRunning = canvasUIState.projectState is AnalysisState.Running
        val traceId = generateId()
        trackGenerateEvent(
            conversationIds = conversationIds,
            text = "",
            insType = InstructionTypeV2.AVATAR.value,
            loraId = toUseLoraId.toString(),
            isOngoing = isProgressRunning,
            traceId = traceId,
            isBubble = false,
            extraParams = faceCountParams
        )
        viewModelScope.launch(Dispatchers.IO) {
            imageEditExecuteUseCase.applyLora( toUseLoraId, canvasUIState, traceId, faceCountParams)
        }
    }

    /**
     * 彩妆 LookId 换色
     *
     * @param param 彩妆应用参数；[MakeupApplyParam.lookId] 为空白时打 warn 直接返回
     */
    fun applyMakeup(param: MakeupApplyParam) {
        // Starts a makeup task with the same steps as applyCreatorDNA but returns nothing. Every
        // rejection is silent except the cannot-submit toast.
        val lookId = param.lookId
        if(lookId.isBlank()) {
            SafeLogger.warn("SolraTroViewModel", "applyMakeup: empty look id")
            return
        }
        val canvasState = _canvasState.value
        if(canvasState is CanvasState.Ready) {
            val canvasUIState=canvasState.canvasUIState
            if(canvasUIState is ConversationViewState.MultiImageGrid &&
                    canvasUIState.projectState is AnalysisState.Running) { // 画板正在处理中,不允许操作
                return
            }

            // 转换会话id
            val conversationIds = resolveCanvasConversationIds(canvasUIState)

            val faceParams = portraitDistinguishSession.mapFaces(conversationIds)
            val targetConversationIds = resolveConversationIds(
                canvasUIState = canvasUIState,
                eventConversationIds = conversationIds,
                applicableConversationIds = portraitDistinguishSession.selectedConversationIds(conversationIds),
                faceParams = faceParams,
                forceApplicable = portraitDistinguishSession.currentSelectedPersonIds().isNotEmpty() &&
                        portraitDistinguishSession.currentSelectedPersonIds().size < portraitDistinguishSession.state.value.people.size
            )

            if(targetConversationIds.isEmpty()) { // 无可编辑会话时提示
                if(conversationIds.isNotEmpty()){
                    ToastUtil.show(
                        PicchiApplication.appContext.getString(R.string.agent_video_desc_analyzing_cannot_submit,
                            PicchiApplication.appContext.getString(R.string.main_conversation_edlor_art))
                    )
                }
                return
            }

            if(!checkGenerationQuota()){ // 执行任务前校验权益
                return
            }

            bumpVersion()
            inFlightKeys.clear()
            clearPendingState()
            // Pending params are cleared and the makeup param is stored before the task is
            // launched.
            makeupApplyParam = param
            val traceId = generateId()
            val faceCountParams = buildFaceCountParams(targetConversationIds)

            val projectTitle = PicchiApplication.appContext.getString(R.string.main_conversation_edlor_art)
            // A blank or missing title falls back to the main_conversation_edlor_art string, which
            // is also sent as projectTitle.
            val uiTitle = param.uiTitle?.trim()?.takeIf { it.isNotEmpty() }
                    ?: projectTitle

            trackGenerateEvent(
                conversationIds = targetConversationIds,
                text = "",
                insType = InstructionTypeV2.MAKEUP.value,
                positionId = null,
                isOngoing = canvasUIState.projectState is AnalysisState.Running,
                traceId = traceId,
                isBubble = false,
                makeupId = lookId,
                extraParams = faceCountParams
            )

            // The IO task gets the Ready view state, target ids and face map captured above.
            viewModelScope.launch(Dispatchers.IO) {
                imageEditExecuteUseCase.applyMakeup(
                    lookId = lookId,
                    uiTitle = uiTitle,
                    projectTitle = projectTitle,
                    visualRequirementGroups = param.visualRequirementGroups,
                    viewState = canvasUIState,
                    conversationIds = targetConversationIds,
                    faces = faceParams,
                    traceId = traceId,
                    extraParams = faceCountParams
                )
            }
        }

    }

    /**
     * 回填输入框
     */
    /** The input box's text as the user types it. */
    fun onInputTextChanged(text: String) {
        _inputText.value = text
    }

    fun applyScenePrompt(prompt: String) {
        SafeLogger.debug("SolraTroViewModel", "[applyScenePrompt] 想要设置输入框 prompt: $prompt")
        // Only fills the input box; nothing is sent until the user sends it.
        _inputText.value = prompt
    }

    /**
     * 应用 V2 素材
     */
    fun applyV2Material(
        material: V2MaterialDisplay,
        traceId: String?,
        categoryId: String?,
    ) {
        // Pending params are cleared first, even on the early returns below.
        clearPendingState()

        val sTitle: String= material.title

        val promptText= material.promptText
        val itemId=material.id

        // Recommended prompts only fill the input box. Non-SOP agent presets are sent as a text
        // command with the item id as invoke and carousel id, so they return before this method's
        // quota check; sendCommand runs its own.
        when (material.source.name) {
           "HOME_RECOMMENDED_PROMPT" -> {
               applyScenePrompt(promptText ?: "")
               return
           }

            "AGENT_PRESET" -> {
              if(material.type != MaterialItemType.SOP) {// 非 SOP 素材按文本指令发送
                  sendCommand(promptText ?: "", sTitle, itemId, itemId)
                  return
              }
            }

            else -> Unit
         }

        // Only SOP agent presets and the other sources get here. The version is bumped before the
        // Ready check.
        bumpVersion()
        val currentState = _canvasState.value
        if (currentState !is CanvasState.Ready) return
        if (!checkGenerationQuota()) {// 执行任务前校验权益
            return
        }

        // Home and agent presets get a preset context with resolvePresetId as the id.
        when (material.source.name) {
            "HOME_PRESET", "AGENT_PRESET" -> {
                // Only preset sources set presetApplyContext; other sources leave it as it was.
                presetApplyContext = PresetApplyContext(
                    presetId = material.resolvePresetId(),
                    uiTitle = sTitle,
                    nonMemberTrialImageCount = material.nonMemberTrialImageCount
                )
            }
            else -> Unit
        }

        inFlightKeys.clear()

        // Click analytics: SOP presets report a preset click without a category. Bubbles report a
        // callword click when a project is open. Other sources report a preset click with the
        // category.
        when (material.source.name) {
            "HOME_RECOMMENDED_PROMPT" -> Unit
            "AGENT_PRESET", "HOME_PRESET" -> {
                if (material.type == MaterialItemType.SOP) {
                    trackPresetMaterialClick(material, null)
                }
            }
            "AGENT_BUBBLE", "HOME_BUBBLE" -> {
                // 仅在已有项目 id 时上报点击
                val currentProjectId = projectId
                if (currentProjectId != null) {
                    AnalyticsUtil.trackEventWithParams(
                        "picchi_callword_click",
                        mapOf(
                            "position_id" to itemId,
                            "text" to sTitle,
                            "project_id" to currentProjectId
                        )
                    )
                }
            }
            else -> trackPresetMaterialClick(material, categoryId)
        }

        // 转换会话id
        val conversationIds = resolveCanvasConversationIds(currentState.canvasUIState)
        val faceCountParams = buildFaceCountParams(conversationIds)
        val isProgressRunning = currentState.canvasUIState.projectState is AnalysisState.Running
        // position_id is set only for the one bubble id named here.
        val singleSelectedImageItemId = if (itemId == "bubble_00001") itemId else null
        val carouselId = itemId.takeIf { material.source.name == "HOME_RECOMMENDED_PROMPT" && it.isNotBlank() }
        val isBubbleSource = when (material.source.name) {
            "AGENT_BUBBLE", "HOME_BUBBLE" -> true
            else -> false
        }
        // is_bubble is true only for a bubble source with a non-blank item id.
        val isButtonText = isBubbleSource && itemId.isNotBlank()

        // SOP materials are tracked as presets with their preset id; prompt and unknown materials
        // are tracked as free text with the prompt.
        when (material.type) {

            MaterialItemType.SOP -> {
                trackGenerateEvent(
                    conversationIds = conversationIds,
                    text = "",
                    insType = InstructionTypeV2.PRESET.value,
                    materialId = material.resolvePresetId(),
                    positionId = null,
                    isOngoing = isProgressRunning,
                    traceId = traceId,
                    isBubble = isButtonText,
                    category = categoryId,
                    carouselId = carouselId,
                    extraParams = faceCountParams
                )

            }

            MaterialItemType.PROMPT  ,MaterialItemType.UNKNOWN-> {
                trackGenerateEvent(
                    conversationIds = conversationIds,
                    text = promptText ?: "",
                    insType = InstructionTypeV2.FREE.value,
                    positionId = singleSelectedImageItemId,
                    isOngoing = isProgressRunning,
                    traceId = traceId,
                    isBubble = isButtonText,
                    category = categoryId,
                    carouselId = carouselId,
                    extraParams = faceCountParams
                )
            }
        }

        // Launched on the scope's default dispatcher rather than IO; the cast is to the Ready
        // state checked above.
        viewModelScope.launch {
            imageEditExecuteUseCase.applyV2Material(material, (currentState as CanvasState.Ready).canvasUIState, traceId, categoryId, carouselId, faceCountParams)
        }
    }

    /* ---------- 销毁 ---------- */
    override fun onCleared() {
        // The base cleanup runs first, then reset cancels this view model's jobs and clears its
        // per-project state.
        super.onCleared()
        reset()
    }


    // ---- from SolraTroViewModel.8.kt ----
    /** 取消生成：传入会话 id 时只取消该会话，否则取消全部 */
    fun cancelGeneration(conversationId: String?) {
        // Cancels generation and reports a cancel click per affected conversation. A null or empty
        // id cancels everything, and analytics then cover every conversation still generating; a
        // single id reports only that one.
        var targetId = conversationId
        val state = _canvasState.value
        if (state is CanvasState.Ready) {
            val viewState = state.canvasUIState
            // A batch failure click is also sent when one conversation of several is cancelled.
            if (!conversationId.isNullOrEmpty() && viewState.conversationCount > 1) {
                trackBatchLoadingFailClick("取消", conversationId)
            }
            val isCancelAll = conversationId.isNullOrEmpty()
            val conversationIds = when (viewState) {
                is ConversationViewState.SingleImage -> listOf(viewState.currentConversationId)
                is ConversationViewState.MultiImageGrid -> viewState.conversations.map { it.id }
                is ConversationViewState.MultiImageSingleView -> viewState.conversations.map { it.id }
            }
            // For a null id the target becomes the active conversation, but with isCancelAll true
            // that target is not used for analytics.
            if (conversationId == null) {
                targetId = viewState.activeConversationId
            }
            val displayStates = viewState.allConversations
            val pid = projectId
            if (pid != null) {
                val type = if (conversationIds.size > 1) "批量" else "单张"
                // is_single_preview is 1 only for a single-conversation cancel in a batch.
                val isSinglePreview = if (!isCancelAll && conversationIds.size > 1) "1" else "0"
                // 取消单个会话时只上报该会话，否则上报所有生成中的会话
                val targetIds = if (!isCancelAll && targetId != null) {
                    listOf(targetId)
                } else {
                    displayStates.filter { it.displayStatus is GenerationState.Generating }.map { it.id }
                }
                for (id in targetIds) {
                    val task = Picchi.mainCase.projectManager.findCurrentMessage(id)
                    val prompt = (task as? AgentEditMessage)?.input?.prompt ?: ""
                    val displayState = displayStates.firstOrNull { it.id == id }
                    // edited_image_num is 1 when that conversation is already Loaded.
                    val editedNum = if (displayState?.displayStatus is GenerationState.Loaded) "1" else "0"
                    val params = mutableMapOf(
                        "project_id" to pid,
                        "prompt_text" to prompt,
                        "type" to type,
                        "image_num" to "1",
                        "is_single_preview" to isSinglePreview,
                        "task_id" to (task?.id ?: ""),
                        "edited_image_num" to editedNum,
                    )
                    // Tracking params from the project case and face counts are merged over the
                    // fixed keys.
                    Picchi.mainCase.getProjectCase(pid)?.buildTrackingParams(listOf(id), false)?.let { params.putAll(it) }
                    params.putAll(buildFaceCountParams(listOf(id)))
                    EventLogHelper.logEvent(
                        AnalyticsUtil,
                        "picchi_generate_cancel_click",
                        "eventId",
                        "picchi_generate_cancel_click",
                        params
                    )
                }
            }
        }
        // The input is cleared even when the canvas is not Ready. Cancelling itself needs Ready,
        // and an empty list means all.
        _inputText.value = ""
        val readyState = _canvasState.value as? CanvasState.Ready
        if (readyState != null) {
            val ids = if (!conversationId.isNullOrEmpty()) listOf(conversationId) else emptyList()
            CancelTaskUseCase.cancelTasks(readyState.canvasUIState, ids)
        }
    }

    /** 检查网络与游客额度，需要登录时弹窗并返回 false */
    fun checkGenerationQuota() : Boolean {
        // Runs before each task: it stops the active Live Photo, clears the orientation error,
        // then checks network and guest quota. Without network it shows a toast and answers false.
        // An overseas guest whose remainingFreeGenerations is 0 or less gets the login popup and
        // false; a missing guest state or a positive count passes. An overseas guest with 0
        // attempts left is blocked; a domestic one with 0 is not.
        val livePhoto = ActiveStateHolder.currentState
        ActiveStateHolder.currentState = null
        livePhoto?.deactivate()
        errorFlow.value = null
        if (!NetworkMonitor.isNetworkAvailable()) {
            ToastUtil.show(PicchiApplication.appContext.getString(R.string.picchi_common_no_network))
            return false
        }

        val region = RegionHelper.resolveRegion()
        val isOverseas = Picchi.mainCase.isOverseasGuest(region)
        val guestState = GuestStateStore.getGuestState()
        val guestExhaustedQuota = guestState?.remainingFreeGenerations?.let { it <= 0 } == true

        val shouldLogin = isOverseas && guestExhaustedQuota
        val loginTrigger = if (shouldLogin) {
            AppLoginTrigger.NO_ATTEMPTS
        } else {
            AppLoginTrigger.HOME_PAGE_FREE_COMMEND
        }

        // 需要登录 → 弹窗
        if (loginTrigger == AppLoginTrigger.NO_ATTEMPTS) {
            isPromptShown = true
            eventManager.emitTipEventAsync(PopupState.LoginRequired(loginTrigger))
            return false
        } else {
            // 不需要登录
            return true
        }
    }

    /** 清空待处理状态 */
    fun clearPendingState() {
        // All three pending apply params are cleared together. applyCreatorDNA, applyMakeup,
        // applyV2Material and retryAgent call this before storing their own, so at most one is set
        // after they run.
        agentInfo = null
        makeupApplyParam = null
        presetApplyContext = null
    }

    /** 清空画布状态/编辑态/已选态 */
    fun clearGridState() {
        // The cache is cleared before it is restored, so a second call finds nothing and leaves
        // _canvasState as it is.
        val gridContext = conversationDeleteUseCase._previousCanvasUIState
        conversationDeleteUseCase._previousCanvasUIState = null
        // The pending delete ids are dropped with the snapshot, so restoring it undoes the
        // removals shown on the canvas.
        conversationDeleteUseCase._pendingDeleteIds.clear()
        gridContext?.let { _canvasState.value = CanvasState.Ready(it) }
    }

    /** 删除选中会话（异步执行） */
    fun deleteSelectedConversations() {
        // Needs an open project. Face sources are removed only when confirmDelete succeeds; a
        // failed delete leaves them in place.
        val pid = projectId ?: return
        // 在进入 coroutine 之前收集要删除源的 cacheKey，lambda 闭包会捕获此快照而非 coroutine 启动时重新读取 selectedIds
        val cacheKeysToRemove = mutableListOf<String>()
        val iterator = conversationDeleteUseCase._pendingDeleteIds.toList()
        iterator.forEach { convId ->
            val session = portraitDistinguishSession.state.value
            val actives = session.activeSources.filter { it.conversationId == convId }
            cacheKeysToRemove += actives.map { it.cacheKey }
        }
        viewModelScope.launch {
            val ok = conversationDeleteUseCase.confirmDelete(pid)
            if (ok) {
                // 移除对应的 ActiveSource
                cacheKeysToRemove.forEach { cacheKey ->
                    portraitDistinguishSession.removeSource(cacheKey)
                }

            }
        }
    }

    /** 从宫格中移除单个会话（编辑态用）*/
    fun removeConversation(grid: ConversationViewState.MultiImageGrid, displayState: ConversationDisplayState) {
        // Removing a failed cell from a batch reports a batch failure click.
        val currentSize = grid.conversationCount
        val currentConversations = grid.conversations
        if (currentSize > 1) {
            when (displayState.displayStatus) {
                is GenerationState.CommonAgentFailed, is GenerationState.SpecialAgentFailed, is GenerationState.NotCompliant -> {
                    trackBatchLoadingFailClick("删除", displayState.id)
                }

                else -> {}
            }
        }
        val targetId = displayState.id
        // The last conversation is never removed, and then _canvasState stays unchanged. Removed ids
        // build up in selectedIds until clearGridState clears them.
        val newConvsAndSize = conversationDeleteUseCase.let { coordinator ->
            if (currentConversations.size <= 1) return@let null
            // 直接在 coordinator 上维护编辑态集合
            coordinator._pendingDeleteIds.add(targetId)
            // The canvas shows a copy without that conversation, and the id stays in
            // _pendingDeleteIds for deleteSelectedConversations.
            CanvasState.Ready(grid.copy(conversations = currentConversations.filter { it.id != targetId }))
        }
        newConvsAndSize?.let { _canvasState.value = it }
    }

    /**
     * Keeps the LoRA tab's data and item list in step with the valid LoRA list; while the app is
     * in the background the updates are dropped (LoraVisibilityCollector).
     */
    private suspend fun setupLoraStateTabObservers() {
        // Runs until activeJob is cancelled. Each pair of valid LoRA data and foreground flag goes
        // to LoraVisibilityCollector together with LoraPlaceholderCollector.
        val visibility = LoraVisibilityCollector()
        val collector = LoraPlaceholderCollector(this)
        combine(Picchi.mainCase.loraManager.validLoraData, Picchi.isAppForeground) { data, visible -> data to visible }
            .collect { (data, visible) -> visibility(collector, data, visible) }
    }

    /** 重新计算 Lora 列表状态并刷新底部面板状态 */
    fun refreshHeaderState() {
        // The LoRA list state is recomputed first, then the bottom sheet is replaced with its
        // hidden copy.
        Picchi.mainCase.loraManager.updateLoraListState()
        val lastState = loraBottomSheetState.value.hide()
        loraBottomSheetState.value = lastState
    }



    // ---- members the editor screen (SolraTroScreen) calls ----

    /** LoRA create alert of the editor; confirming opens the LoRA creation sheet. */
    val showLoraCreateAlert = MutableStateFlow(false)

    fun confirmLoraCreate() {
        // The alert is closed before the creation sheet is requested.
        showLoraCreateAlert.value = false
        eventManager.emitTipEventAsync(PopupState.LoraCreationSheet)
    }

    fun dismissLoraCreate() {
        showLoraCreateAlert.value = false
    }

    /** The new-version canvas guide; newVersionGuideEffect decides and persists it. */
    val showCanvasGuide: StateFlow<Boolean> get() = guideVisible

    fun dismissCanvasGuide() {
        guideVisible.value = false
    }

    /** The LoRA native-edit guide over the effect button and input area. */
    val showNativeGuide = MutableStateFlow(false)

    fun dismissNativeGuide() {
        showNativeGuide.value = false
    }

    /** Marks the native guide (and the canvas guide) as shown once it is on screen. */
    suspend fun onNativeGuideShown() = com.renvozo.picchi.business.solratro.screen.markGuidesShown(this)

    /**
     * Runs the guide checks for the current canvas: the canvas guide first; the native guide only
     * when the canvas guide is off, it was never shown, and the conversation on screen is one
     * that stayed unchanged since the editor opened (conversationSelectionHolder).
     */
    suspend fun onUiStateChanged() {
        com.renvozo.picchi.business.solratro.screen.newVersionGuideEffect(this)
        // The native guide waits while either guide is on screen, and it never shows once its pref
        // is set.
        if (guideVisible.value || showNativeGuide.value) return
        if (SettingsRepo.prefs2.getBoolean("has_shown_lora_native_edit_guide", false)) return
        val ui = (_canvasState.value as? CanvasState.Ready)?.canvasUIState ?: return
        val selectedId = ui.activeConversationId ?: return
        // Shown only when the active conversation is one that updateUiState recorded as unchanged;
        // a canvas with no active conversation shows nothing.
        if (conversationSelectionHolder.ids.contains(selectedId)) showNativeGuide.value = true
    }

    /** The asset the canvas should highlight (shimmer) next. */
    val highlightedAssetId: Flow<String?> get() = eventManager.shimmerTriggersFlow

    /** The Live Photo asset that should start playing by itself once; consumed by the canvas. */
    val liveAutoPlayAssetId = MutableStateFlow<String?>(null)

    /** Clears the autoplay only if it still names this asset, so a newer one keeps playing. */
    fun consumeLiveAutoPlay(assetId: String) {
        if (liveAutoPlayAssetId.value == assetId) liveAutoPlayAssetId.value = null
    }

    /** Whether the project is the current one and runs on a trial LoRA (a loraTaskId is set). */
    fun isTrialProject(projectId: String?): Boolean {
        val project = Picchi.mainCase.projectManager.currentProjectFlow.value ?: return false
        // False when there is no current project, the id is null or names another project, or the
        // project's loraTaskId is empty.
        return projectId != null && project.id == projectId && project.loraTaskId.isNotEmpty()
    }

    /** Leaving the editor stops the active Live Photo; if that fails the session is reset. */
    fun onScreenDisposed(
        navHostController: androidx.navigation.NavHostController,
        sidebarViewModel: com.renvozo.picchi.business.sidebar.viewmodel.SidebarViewModel
    ) {
        // Only a failure while stopping the Live Photo triggers the reset; the current project is
        // then cleared and the sidebar selection removed.
        runCatching {
            val activeState = ActiveStateHolder.currentState
            ActiveStateHolder.currentState = null
            activeState?.deactivate()
        }.onFailure {
            reset()
            Picchi.mainCase.projectManager.clearCurrentProject()
            sidebarViewModel.uiState.update { it.copy(selectedProjectId = null) }
        }
    }

    /** A tap on a grid cell opens it in the single view. */
    fun onMessageClick(conversation: ConversationDisplayState, index: Int) {
        // conversation is not read; the index alone decides.
        selectItem(index)
    }

    /** Starts multi-select delete on the grid (the given one, or the one on screen). */
    fun enterSelection(grid: ConversationViewState.MultiImageGrid? = null) {
        // The grid is saved as the snapshot that clearGridState restores, and the pending delete
        // ids start empty. The analytics event needs an open project.
        val target = grid ?: ((_canvasState.value as? CanvasState.Ready)?.canvasUIState as? ConversationViewState.MultiImageGrid) ?: return
        projectId?.let { AnalyticsUtil.trackEventWithParams("picchi_delete_status_enter", mapOf("project_id" to it)) }
        conversationDeleteUseCase._previousCanvasUIState = target
        conversationDeleteUseCase._pendingDeleteIds.clear()
    }

    /** In delete mode a tapped cell is taken out of the grid (confirmed by deleteSelectedConversations). */
    fun toggleSelection(grid: ConversationViewState.MultiImageGrid, conversation: ConversationDisplayState) {
        removeConversation(grid, conversation)
    }

    fun openPreview(grid: ConversationViewState.MultiImageGrid, conversation: ConversationDisplayState) {
        // An id not in the grid does nothing.
        val index = grid.conversations.indexOfFirst { it.id == conversation.id }
        if (index >= 0) selectItem(index)
    }

    fun onPreviewPageChanged(index: Int) {
        selectItem(index)
    }

    /** Removes one conversation from the grid on screen. */
    fun deleteMessage(conversationId: String) {
        // Acts only on a grid canvas that holds this id.
        val grid = (_canvasState.value as? CanvasState.Ready)?.canvasUIState as? ConversationViewState.MultiImageGrid ?: return
        val conversation = grid.conversations.firstOrNull { it.id == conversationId } ?: return
        removeConversation(grid, conversation)
    }

    fun clearDraft() {
        onInputTextChanged("")
    }

    fun dismissLoraTip() {
        loadingState2.value = false
    }

    fun dismissLoraNotification() {
        refreshHeaderState()
    }

    /** Closes the editor dialog on screen. */
    fun dismissDialog(dialog: PopupState) {
        // The dialog argument is not read; PopupState.None is emitted whatever is passed.
        eventManager.emitTipEventAsync(PopupState.None)
    }

    /** Opens the operation history of the conversation on screen (the first one in the grid). */
    fun openHistory() {
        val pid = projectId ?: return
        val ui = (_canvasState.value as? CanvasState.Ready)?.canvasUIState ?: return
        // Falls back to the first conversation when there is no active one. Nothing opens without
        // a project or a Ready canvas.
        val conversationId = ui.activeConversationId ?: ui.allConversations.firstOrNull()?.id ?: return
        eventManager.emitTipEventAsync(PopupState.ShowHistory(pid, conversationId, null))
    }

    /** Saves an image version from the history panel; a saved image is handed to onShareMedia. */
    fun saveHistoryMedia(
        projectId: String,
        conversationId: String,
        messageId: String,
        asset: MediaItem,
        deferredDebtMessageIds: List<String>,
        materialId: String,
        onShareMedia: ((String) -> Unit)?
    ) {
        // An empty material id becomes null, and success hands the asset path to onShareMedia. No
        // dialog callback is given, so confirmWatermarkSave uses its direct paths.
        onHistorySaveImage(
            projectId, conversationId, messageId, asset, deferredDebtMessageIds, materialId.ifEmpty { null },
            { onShareMedia?.invoke(asset.path) }, null
        )
    }

    /** Counts the edits started (bumpVersion); each change hides the keyboard. */
    val dismissKeyboardSignal: StateFlow<Int> get() = navigationState

    /** Signed-in state after every account change. */
    val loginChanged: Flow<Boolean>
        get() = com.renvozo.picchi.foundation.service.AccountManager.accountChangeEvent.map { currentUserId() != null }

    /** The last LoRA trial check (trial limits) for the trial upgrade sheet. */
    val loraUpgradeInfo: StateFlow<com.renvozo.picchi.business.main.lora.LoraTrialCheckRes?>
        get() = Picchi.mainCase.loraManager.startedFlow

    /** The LoRA creation balance (formal, non-trial creations left) shown on the trial upgrade sheet. */
    val formalCreationCount: StateFlow<Int> get() = Picchi.mainCase.loraTimeBalanceFlow

    /** Opens the effect panel on a section; StyleDNA and CreatorDNA share the DNA mode. */
    fun openEffectSection(section: EffectSection) {
        // canvas_lora_click names the tab and the ids it lists: the built-in "0" first on the LoRA
        // tab, "0" for an empty creator tab; a makeup tab without look ids is skipped.
        val tabName = when (section) {
            // Tabs are numbered 1 to 4 in this order for analytics.
            EffectSection.StyleDNA -> 1
            EffectSection.CreatorDNA -> 2
            EffectSection.Preset -> 3
            EffectSection.Makeup -> 4
        }
        val listedIds = when (section) {
            // Two items with record ids 11 and 12 give 0,11,12; items without a record id are
            // skipped.
            EffectSection.StyleDNA -> (listOf("0") + itemsFlow.value.mapNotNull { it.findRecordId()?.toString() }).joinToString(",")
            EffectSection.CreatorDNA -> effectPanelState.itemsFromSelection.joinToString(",") { it.id }.ifEmpty { "0" }
            EffectSection.Makeup -> effectPanelState.makeups.flatMap { it.looks }.map { it.lookId }.filter { it.isNotBlank() }.distinct().joinToString(",")
            EffectSection.Preset -> null
        }
        // Only the makeup tab can give an empty string here; that case is logged and not reported.
        // The preset tab gives null and is reported with tab_name only.
        if (listedIds == "") {
            PicchiLogger.w("SolraTroAnalytics", "Skip Makeup capsule click: empty look ids")
        } else {
            AnalyticsUtil.trackEventWithParams("canvas_lora_click", mapOf("tab_name" to tabName) + listOfNotNull(listedIds?.let { "lora_id" to it }))
        }
        // The panel always opens here, so the preset click is reported whenever a project is open.
        if (section == EffectSection.Preset) {
            projectId?.let { AnalyticsUtil.trackEventWithParams("picchi_preset_click", mapOf("project_id" to it)) }
        }
        // The pending section is set before the mode and section, and items are refreshed for the
        // new mode last.
        effectPanelState.pendingSectionState.value = section
        effectPanelState.setMode(
            when (section) {
                EffectSection.StyleDNA,
                EffectSection.CreatorDNA -> EffectMode.DNA
                EffectSection.Makeup -> EffectMode.Makeup
                EffectSection.Preset -> EffectMode.Preset
            }
        )
        effectPanelState.setSection(section)
        effectPanelState.refreshItemsByMode()
    }

    /** Compare press: tracked with the project type and whether a single image of several is shown. */
    fun onCompareStart() {
        // Needs an open project and a Ready canvas.
        val pid = projectId ?: return
        val ui = (_canvasState.value as? CanvasState.Ready)?.canvasUIState ?: return
        AnalyticsUtil.trackEventWithParams(
            "picchi_compare_click",
            mapOf(
                "project_id" to pid,
                "type" to AnalyticsReporter.getProjectType(pid).value,
                "is_single_preview" to if (ui is ConversationViewState.MultiImageSingleView) "1" else "0"
            )
        )
    }

    /** Steps the image on screen (single image or single view) back one edit; the grid has none. */
    fun undoConversation() = stepCurrentConversation { it.undo() }

    /** Steps the image on screen forward one edit. */
    fun redoConversation() = stepCurrentConversation { it.redo() }

    private fun stepCurrentConversation(step: (com.renvozo.picchi.businessv2.main.conversation.ConversationCase) -> Boolean) {
        // Only the single image and the single view have a current conversation; the grid returns
        // here. The project's edit time is touched only when the step reports a change.
        val pid = projectId?.takeIf { it.isNotEmpty() } ?: return
        val conversationId = when (val ui = (_canvasState.value as? CanvasState.Ready)?.canvasUIState) {
            is ConversationViewState.SingleImage -> ui.currentConversationId
            is ConversationViewState.MultiImageSingleView -> ui.currentConversationId
            else -> return
        }
        val projectCase = Picchi.mainCase.getProjectCase(pid) ?: return
        if (projectCase.findConversationCase(conversationId)?.let(step) == true) projectCase.touchProjectEditedAt()
    }

    /** Global undo: steps back every conversation whose current edit belongs to the same global action. */
    fun undo() {
        val pid = projectId
        // The click is tracked for any non-null id, even an empty one, before the empty check.
        if (pid != null) AnalyticsUtil.trackEventWithParams("picchi_undo_click", mapOf("project_id" to pid))
        if (pid.isNullOrEmpty()) return
        val projectCase = Picchi.mainCase.getProjectCase(pid) ?: return
        // The conversation cases for the global undo come from the project case; a null result
        // ends here.
        val targets = projectCase.findConversationsForGlobalAction("globalUndo") ?: return
        var changed = false
        targets.forEach { if (it.undo()) changed = true }
        if (changed) projectCase.touchProjectEditedAt()
    }

    /** Global redo: redoes every conversation whose next step carries the first pending global action id. */
    fun redo() {
        val pid = projectId
        if (pid != null) AnalyticsUtil.trackEventWithParams("picchi_redo_click", mapOf("project_id" to pid))
        if (pid.isNullOrEmpty()) return
        val projectCase = Picchi.mainCase.getProjectCase(pid) ?: return
        // Walks forward from the node after the tail to the first standalone message and returns
        // its global action id, or null when there is none.
        fun nextRedoActionId(case: com.renvozo.picchi.businessv2.main.conversation.ConversationCase): String? {
            var msg = case.messageOperations.messageLink.tail?.next
            while (msg != null && !msg.isStandalone()) msg = msg.next
            return msg?.getGlobalActionId()
        }
        val cases = projectCase.getActiveConversationCases()
        // The first case with a redo step picks the action, and only cases whose next step carries
        // that same id are redone. If A and B wait on action g1 and C on g2, g1 wins: A and B redo
        // and C stays.
        val actionId = cases.firstNotNullOfOrNull { nextRedoActionId(it) } ?: return
        var changed = false
        cases.filter { nextRedoActionId(it) == actionId }.forEach { if (it.redo()) changed = true }
        if (changed) projectCase.touchProjectEditedAt()
    }

    companion object {
        private const val TAG = "SolraTroViewModel"

        // 所选消息都属于同一种编辑类型时返回该类型，否则返回 5
        fun resolveEditType(messageIds: List<String>): Int {
            // Collects the distinct edit types of the messages: creator DNA adds 6, makeup adds 9,
            // others add nothing. One type is returned as is; no type or two types give 5. [DNA,
            // DNA] gives 6, [DNA, makeup] gives 5 and [] gives 5.
            val types = LinkedHashSet<Int>()
            for (id in messageIds) {
                when (Picchi.mainCase.projectManager.findMessageById(id)) {
                    is CreatorDNAEditMessage -> types.add(6)
                    is MakeupEditMessage -> types.add(9)
                    else -> Unit
                }
            }
            return types.singleOrNull() ?: 5
        }

        fun generateId(): String {
            // A random UUID in lower case, used here as a trace id.
            return UUID.randomUUID().toString().lowercase(Locale.ROOT)
        }

        /**
         * 是否在测试环境
         */
        fun isTestEnv(): Boolean {
            // The when covers every Env value; only TEST counts as a test environment.
            return when (DebugEnvConfig.env) {
                Env.TEST -> true
                Env.STAGING, Env.PRODUCTION -> false
            }
        }

        fun refreshVipOnNonMemberLimit() {
            // Refreshes only when the local flag still says VIP; a non-VIP user returns at once.
            // The refresh callback does nothing.
            if (!SubscriptionRepo.isVipEffective()) {
                return
            }
            SafeLogger.i(
                TAG,
                "\u6536\u5230\u975e\u4f1a\u5458\u5546\u4e1a\u5316\u9650\u5236\u9519\u8bef\uff0c\u672c\u5730\u4ecd\u4e3a\u4f1a\u5458\uff0c\u5f00\u59cb\u5237\u65b0\u4f1a\u5458\u72b6\u6001"
            )
            VipManager.statusRefresher.refresh { }
        }
    }
}
