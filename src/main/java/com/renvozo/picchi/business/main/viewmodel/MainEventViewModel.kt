/*
 * Acts as the main screen's event hub. Navigation targets from deep links, home popups and UI
 * calls go through dispatchEvent, which works out album-picker limits and records entry state
 * before emitting onto eventFlow for the screen to collect. As the album interceptor, it checks
 * each photo selection against login and guest state. Depending on that state it asks for login,
 * adds the photos to the current project on the IO dispatcher, or lets the picker finish; onResult
 * then uses up the entry state and emits the next navigation. The mutable session fields describe
 * one album session at a time: dispatchEvent and the interceptor set them, and onSkipSelection,
 * clearPendingPage and onResult reset them.
 */
package com.renvozo.picchi.business.main.viewmodel

import errorcode.ErrorCodeUtil
import app.album.model.AlbumAsset
import app.album.model.AlbumInterceptResult
import app.album.model.AlbumInterceptor
import app.album.model.AlbumSelectionResult
import android.net.Uri
import app.deeplink.DeepLinkParser
import app.deeplink.Destination
import app.editmessage.VisualRequirementGroup
import app.main.MainApplication
import app.basecompose.BaseViewModel
import agent.action.NavigationTarget
import agent.action.PanelState
import agent.action.extractValue
import agent.action.getBubbleFlag
import agent.action.getEnterFromFlag
import agent.action.getEnterFromType
import agent.action.getRecommendedFlag

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.AnalyticsReporter
import com.renvozo.picchi.basic.ImageSource
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.business.ErrorCode
import com.renvozo.picchi.business.solratro.model.V2MaterialSource
import com.renvozo.picchi.business.album.model.AlbumEnterFrom
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.common.operationpopup.OperationalPopupCoordinator
import com.renvozo.picchi.business.main.MainActivity
import com.renvozo.picchi.business.main.deeplink.DeepLinkNavigationUseCase
import com.renvozo.picchi.business.operationalpopup.OperationalPopupTriggerPosition
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.http.helper.ConfigConvertHelper
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import kotlinx.coroutines.Dispatchers

import toast.ToastUtil

/**
 * 主事件 ViewModel
 *
 * 负责：
 * - 相册选择结果拦截（checkSelection / onResult）
 * - NavigationTarget 事件分发（dispatchEvent）
 * - deep link 解析（executeDeepLink）
 * - 游客状态查询（isGuestLimited）
 * - 创建对话埋点（trackCreateConversation）
 */
class MainEventViewModel : BaseViewModel(), AlbumInterceptor {

    /**
     * Used only by executeDeepLink; a null resolution means nothing is dispatched.
     */
    private val deepLinkHandler = DeepLinkNavigationUseCase()

    /**
     * With no replay and 64 extra slots, tryEmit never suspends. An event emitted while nothing is
     * collecting is dropped, and so is one that arrives when 64 events are still unconsumed.
     */
    private val _eventFlow = MutableSharedFlow<NavigationTarget>(extraBufferCapacity = 64)
    val eventFlow: SharedFlow<NavigationTarget> = _eventFlow.asSharedFlow()
    /**
     * Holds one undelivered end state; a second tryEmit before collection returns false and that
     * state is lost.
     */
    private val _navigationFlow = MutableSharedFlow<ConversationEndState>(extraBufferCapacity = 1)
    val navigationFlow: SharedFlow<ConversationEndState> = _navigationFlow.asSharedFlow()

    private val _loginStateFlow = MutableStateFlow(false)
    val loginStateFlowReadOnly: StateFlow<Boolean> = _loginStateFlow.asStateFlow()

    private var job: Job? = null

    // 相册选择入口状态
    internal var pendingLink: String? = null
    /**
     * The panel that the album was opened for; it chooses the login trigger and is handed to the
     * editor navigation in onResult.
     */
    internal var currentSource: PanelState? = null
    /**
     * The selection held while login is requested; isGuestLimited returns true only while this is
     * non-null.
     */
    internal var pendingRequest: AlbumSelectionResult? = null
    /**
     * Set from the guest check when login is requested; while true, the login gate in
     * shouldAllowFinishSelection is skipped on the next selection.
     */
    internal var guestLimited = false
    internal var agentEnterFrom: AgentEnterFromType? = null
    /**
     * When non-null at onResult, the result opens the editor for this project instead of
     * navigating back; onSkipSelection opens it directly.
     */
    internal var projectId: String? = null
    /**
     * Image count reported to the editor; when null, onResult uses the number of selected items.
     */
    internal var pendingCount: Int? = null
    private val finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    var selectedItems: List<VisualRequirementGroup> = emptyList()
        private set
    /**
     * ADD_IMAGE sends shouldAllowFinishSelection to the add-to-current-project branch; a non-null
     * autoEnhancePageNameValue enables checkSelectionAsync. Set only in dispatchEvent and never
     * reset here.
     */
    private var enterFrom: AlbumEnterFrom = AlbumEnterFrom.HOME_MENU_LIST
    /**
     * Filled from NavigateToSave's image paths before that event is emitted.
     */
    var sourceIds: List<String> = emptyList()
        private set

    /** 启动链接只打开一次；MainScreen 每次回到空闲首页都会再调用。 */
    private var handledSourceUrl: String? = null

    /** 打开启动时带入的链接（如推送或 LoRA 页返回的深链） */
    fun handleSourceUrl(sourceUrl: String) {
        // Only the last URL is remembered, so repeats are skipped only when back to back: A, A, B,
        // A opens A, B, A.
        if (sourceUrl == handledSourceUrl) return
        // Recorded before parsing, so a URL that DeepLinkParser rejects is not parsed again on the
        // next call either.
        handledSourceUrl = sourceUrl
        DeepLinkParser.parse(Uri.parse(sourceUrl))?.let { executeDeepLink(it) }
    }

    /** 执行 deep link */
    fun executeDeepLink(destination: Destination) {
        // Resolution suspends inside viewModelScope, so clearing the ViewModel cancels a pending
        // deep link.
        viewModelScope.launch {
            val target = deepLinkHandler.resolveToMainEventAfterResources(destination)
            target?.let { dispatchEvent(it) }
        }
    }

    /**
     * The home popup sequence: the clipboard redeem first, then the LoRA popups of Home
     * ([showLoraPopup]: a LoRA reply or training result), then the operational popup of Home -
     * skipped when MainActivity was entered back from the LoRA screens. Returns whether a popup
     * was shown.
     */
    suspend fun showHomePopup(
        activity: FragmentActivity,
        showLoraPopup: suspend () -> Boolean = { false },
    ): Boolean {
        // Each step returns as soon as one popup shows, so at most one popup appears per call.
        if (VipManager.showClipboardRedeemIfNeeded(activity)) return true
        if (showLoraPopup()) return true
        // A host that is not MainActivity never suppresses the operational popup.
        if ((activity as? MainActivity)?.suppressOperationalPopup == true) return false
        // A popup's destination is routed back through executeDeepLink.
        return OperationalPopupCoordinator.showIfNeeded(activity, OperationalPopupTriggerPosition.HOME) { executeDeepLink(it) }
    }

    /** 发射事件 */
    fun emitEvent(event: NavigationTarget) {
        // The tryEmit result is ignored; see the buffer rules on _eventFlow.
        _eventFlow.tryEmit(event)
    }

    /** 判断是否为游客限制状态 */
    fun isGuestLimited(): Boolean {
        // True only when all hold: a selection is pending, login was requested as a guest,
        // providerHolder lacks both URLs, and the resolved region counts as an overseas guest.
        if (pendingRequest == null) return false
        if (!guestLimited) return false
        return !Picchi.providerHolder.hasBothUrls() && Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())
    }

    /**
     * After this, the next selection passes through the login gate again.
     */
    fun clearPendingPage() {
        if (pendingRequest != null) pendingRequest = null
        guestLimited = false
    }

    /** 跳过选择：有待打开的项目时直接打开，否则提示失败 */
    fun onSkipSelection() {
        // The local copy is kept because the field is cleared before the event is emitted.
        val projectId = this.projectId
        if (projectId == null) {
            ToastUtil.show(R.string.msg_add_photo_failed)
            return
        }
        // Clearing projectId here makes a later onResult take the navigate-back branch instead of
        // opening the editor a second time.
        this.projectId = null
        pendingCount = null
        currentSource = null
        pendingRequest = null
        guestLimited = false
        emitEvent(NavigationTarget.OpenProject(projectId))
    }

    /** 根据当前来源解析登录触发场景 */
    internal fun resolveLoginTrigger(): AppLoginTrigger {
        // With no recorded panel, the free-command trigger is used.
        val source = currentSource ?: return AppLoginTrigger.HOME_PAGE_FREE_COMMEND
        return when (source) {
            is PanelState.PendingMaterialState -> {
                val mi = source.material
                // The material's source is checked before its type. For example, SCENE_PROMPT
                // gives HOME_PAGE_FREE_COMMEND even for SOP, while HOME_RECOMMENDED_PROMPT with
                // SOP gives HOME_PAGE_PRESET.
                when {
                    mi.source == V2MaterialSource.SCENE_PROMPT -> AppLoginTrigger.HOME_PAGE_FREE_COMMEND
                    mi.source == V2MaterialSource.HOME_RECOMMENDED_PROMPT -> if (mi.type == MaterialItemType.SOP) AppLoginTrigger.HOME_PAGE_PRESET else AppLoginTrigger.HOME_PAGE_FREE_COMMEND
                    mi.source == V2MaterialSource.STYLE_DNA_CREATION_RETENTION_POPUP -> if (mi.type == MaterialItemType.SOP) AppLoginTrigger.HOME_PAGE_PRESET else AppLoginTrigger.HOME_PAGE_FREE_COMMEND
                    else -> when (mi.type) {
                        MaterialItemType.SOP -> AppLoginTrigger.HOME_PAGE_PRESET
                        // Only a PROMPT whose id equals this exact literal maps to the agent
                        // trigger.
                        MaterialItemType.PROMPT -> if (mi.id == "bubble_00001") AppLoginTrigger.HOME_PAGE_AGENT else AppLoginTrigger.HOME_PAGE_FREE_COMMEND
                        MaterialItemType.UNKNOWN -> AppLoginTrigger.HOME_PAGE_FREE_COMMEND
                    }
                }
            }
            is PanelState.LoraState -> AppLoginTrigger.HOME_PAGE_LORA
            is PanelState.LoraSettingState -> AppLoginTrigger.SETTING_PAGE_LORA
            is PanelState.CreatorDnaState -> AppLoginTrigger.HOME_PAGE_CREATOR_DNA
            is PanelState.MakeupState -> AppLoginTrigger.HOME_PAGE_MAKEUP
            is PanelState.OpenCreatorDnaPanelState -> AppLoginTrigger.HOME_PAGE_CREATOR_DNA
        }
    }

    /**
     * NavigationTarget 分发逻辑
     */
    fun dispatchEvent(event: NavigationTarget) {
        // Each target not listed falls to the else branch and is dropped without emitting.
        when (event) {
            is NavigationTarget.NavigateToLogin -> emitEvent(event)
            NavigationTarget.NavigateToPersonInfo -> emitEvent(NavigationTarget.NavigateToPersonInfo)
            NavigationTarget.NavigateToSetting -> emitEvent(NavigationTarget.NavigateToSetting)
            is NavigationTarget.NavigateToWeb -> emitEvent(event)
            is NavigationTarget.OpenAlbumPicker -> {
                val albumEvent = event
                // Commercial quotas apply only when the event asks for them and the pending panel
                // is neither LoRA state.
                val enabled = albumEvent.commercialEnabled && albumEvent.pendingNavigation !is PanelState.LoraState && albumEvent.pendingNavigation !is PanelState.LoraSettingState
                val quotaMax = if (enabled) {
                    val mediaType = albumEvent.mediaType
                    val albumQuota = ConfigConvertHelper.getAlbumQuota()
                    val quota = albumQuota.quotaFor(mediaType)
                    // With no quota for the media type, the method returns before emitting, so the
                    // picker never opens and the session fields keep their previous values.
                    quota?.premiumMember ?: run {
                        SafeLogger.instance.error("MainEventViewModel", "商业化额度不支持当前媒体类型，停止打开相册", null)
                        return
                    }
                } else {
                    // Without commercial quotas, a fixed maximum of 18 is used.
                    18
                }
                // An explicit maxCountValue on the event wins. For example, null with
                // premiumMember 30 gives 30, while 9 stays 9 whatever the quota.
                val resolvedEvent = albumEvent.copy(maxCountValue = albumEvent.maxCountValue ?: quotaMax, commercialEnabled = enabled)
                // The label is assigned after copy, so it carries over even if it is not a
                // constructor property.
                resolvedEvent.label = event.label
                // The session state is stored before emitting so that the interceptor can read it
                // when the user confirms a selection.
                currentSource = resolvedEvent.pendingNavigation
                agentEnterFrom = resolvedEvent.agentFromType
                // Without agentFromType this falls back to HOME_MENU_LIST, which turns off both
                // the auto-enhance check and the ADD_IMAGE branch.
                enterFrom = resolvedEvent.agentFromType?.toAlbumEnterFrom() ?: AlbumEnterFrom.HOME_MENU_LIST
                pendingLink = resolvedEvent.pendingDeleteConversationId
                selectedItems = resolvedEvent.visualRequirementGroups
                emitEvent(resolvedEvent)
            }
            // Home's entries (intro card, hot picks, scenes, creator DNA, makeup, LoRA) start an
            // edit in the album picker, which carries the panel to apply once photos are chosen.
            is NavigationTarget.OpenEditPanel -> dispatchEvent(
                NavigationTarget.OpenAlbumPicker(
                    pendingNavigation = event.pendingNavigation,
                    agentFromType = event.fromType,
                    visualRequirementGroups = event.visualRequirementGroups,
                    mediaType = event.mediaType,
                    commercialEnabled = true,
                ).also { it.label = event.label }
            )
            NavigationTarget.OpenSubscribe -> emitEvent(NavigationTarget.OpenSubscribe)
            is NavigationTarget.ShowSubscription -> emitEvent(event)
            is NavigationTarget.ShowLoraSubscription -> emitEvent(event)
            is NavigationTarget.ShowSaveDiscountPopup -> emitEvent(event)
            is NavigationTarget.PurchaseProduct -> emitEvent(event)
            is NavigationTarget.ShowTokenRecharge -> emitEvent(event)
            is NavigationTarget.NavigateToSolraTro -> prepareNavigateToSolraTro(event)
            is NavigationTarget.NavigateToSave -> {
                // Stored before emitting so that collectors can read sourceIds when they handle
                // the event.
                sourceIds = event.imagePaths
                emitEvent(event)
            }
            is NavigationTarget.NavigateToHomePager -> emitEvent(event)
            is NavigationTarget.OpenLoraCreation -> emitEvent(event)
            is NavigationTarget.NavigateToInspirations -> emitEvent(event)
            is NavigationTarget.ShowLoraTaskResult -> emitEvent(event)
            is NavigationTarget.NavigateToAutoEnhance -> emitEvent(event)
            else -> Unit
        }
    }

    /** Agent Editor 导航 */
    private fun prepareNavigateToSolraTro(target: NavigationTarget.NavigateToSolraTro) {
        // tryEmit does not suspend; the emit only runs inside viewModelScope.
        viewModelScope.launch {
            emitEvent(target)
        }
    }

    // ── 相册选择 checkSelection / onResult ──

    /**
     * 相册选择结果拦截入口（AlbumInterceptor 接口）
     */
    override suspend fun checkSelection(pending: AlbumSelectionResult): AlbumInterceptResult {
        // The standard picker path requires login, gives guests no exemption and does not add to
        // the canvas.
        return shouldAllowFinishSelection(pending, requireLogin = true, guestCheckAllowed = false, canAddToCanvas = false)
    }

    /** 自动增强入口下的相册选择拦截 */
    override suspend fun checkSelectionAsync(pending: AlbumSelectionResult): AlbumInterceptResult {
        // An empty list fails items.isNotEmpty(), so the selection is refused.
        val items = pending.items

        // 仅在自动增强入口、无待处理来源且选择结果全部为 IdUri 类型时才执行检查
        return if (enterFrom.autoEnhancePageNameValue != null &&
            currentSource == null &&
            items.isNotEmpty() &&
            items.all { it is AlbumAsset.IdUriAsset }
        ) {
            // The auto-enhance path lets overseas guests without URLs through without a login
            // prompt, and may add to the canvas.
            shouldAllowFinishSelection(pending, requireLogin = false, guestCheckAllowed = true, canAddToCanvas = true)
        } else {
            // 其余情况不允许完成选择
            AlbumInterceptResult(shouldContinue = false, toastMessage = null)
        }
    }

    /**
     * Exposes finishFlow to the picker.
     */
    override fun observeSelection(): Flow<Unit> = finishFlow

    /** 判断相册选择是否允许完成 */
    private suspend fun shouldAllowFinishSelection(
        pending: AlbumSelectionResult,
        requireLogin: Boolean,
        guestCheckAllowed: Boolean,
        canAddToCanvas: Boolean
    ): AlbumInterceptResult {
        // Both checks are read once here; the later branch reads hasBothUrls again.
        val hasToken = Picchi.providerHolder.hasBothUrls()
        val isGuest = Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())
        val items = pending.items
        val imageCount = items.size
        // 自动增强入口下的游客选择，不拉起登录
        val autoGuestSelection = guestCheckAllowed && !hasToken && isGuest

        // This gate applies only when the selection is not an exempt auto-enhance guest, no URLs
        // are held, and no earlier login request left guestLimited set. The selection is stored
        // and guestLimited is marked, so a guest's next selection skips the gate.
        if (!autoGuestSelection && !hasToken && !guestLimited) {
            pendingRequest = pending
            guestLimited = isGuest
            val remaining = GuestStateStore.getGuestState()?.remainingProjectCreates
            val trigger = resolveLoginTrigger()
            // A guest with remainingProjectCreates of 0 or less gets NO_ATTEMPTS; a null count or
            // a non-guest gets the panel-based trigger.
            emitEvent(NavigationTarget.NavigateToLogin(if (isGuest && remaining != null && remaining <= 0) AppLoginTrigger.NO_ATTEMPTS else trigger))
            // The toast appears only for a guest who picked more than one image; a single image is
            // refused silently.
            return AlbumInterceptResult(shouldContinue = false, toastMessage = if (!hasToken && isGuest && imageCount > 1) MainApplication.instance.getString(R.string.msg_once_choose_single_image, 1) else null)
        }

        // Every entry except ADD_IMAGE goes through interceptSelectionResult.
        if (enterFrom != AlbumEnterFrom.ADD_IMAGE) {
            // An empty selection clears the panel and entry type and lets the picker close.
            if (imageCount == 0) {
                currentSource = null
                agentEnterFrom = null
                return AlbumInterceptResult(shouldContinue = true, toastMessage = null)
            }
            // skipGuest is true for an exempt auto-enhance guest or a pending guest-limited
            // request.
            val skipGuest = autoGuestSelection || isGuestLimited()
            val hasTokenNow = Picchi.providerHolder.hasBothUrls()
            val remaining = GuestStateStore.getGuestState()?.remainingProjectCreates
            // A guest with no creates left is refused with a hint, and the pending state is
            // cleared so that the next try meets the login gate again.
            if (!hasTokenNow && skipGuest && remaining != null && remaining <= 0) {
                clearPendingPage()
                return AlbumInterceptResult(shouldContinue = false, toastMessage = MainApplication.instance.getString(R.string.auto_enhance_no_attempts_hint))
            }
            return try {
                // The selection is handed to interceptSelectionResult on the IO dispatcher.
                withContext(Dispatchers.IO) { interceptSelectionResult(skipGuest, pending, requireLogin, canAddToCanvas) }
            } catch (e: Exception) {
                // On cancellation the project id, count and pending state are cleared and the
                // exception is rethrown so that cancellation propagates; any other exception is
                // logged and answered with a failure toast.
                if (e is CancellationException) {
                    projectId = null
                    pendingCount = null
                    clearPendingPage()
                    throw e
                }
                SafeLogger.instance.error("MainEventViewModel", "相册选择异常: ${e.message}", e)
                guestLimited = false
                AlbumInterceptResult(shouldContinue = false, toastMessage = MainApplication.instance.getString(R.string.msg_add_photo_failed))
            }
        }

        // ADD_IMAGE branch: the photos are added to the project that is current right now.
        return try {
            val projectId = Picchi.mainCase.projectManager.currentProjectFlow.value?.id
            // With no current project, the selection is refused without a toast.
            if (projectId.isNullOrEmpty()) return AlbumInterceptResult(shouldContinue = false, toastMessage = null)
            val imageAssets = items.filterIsInstance<AlbumAsset.IdUriAsset>()
            val livePhotoAssets = items.filterIsInstance<AlbumAsset.LivePhotoAsset>()
            // Items must be all IdUri images or all live photos. For example, two images plus one
            // live photo gives 2≠3 and 1≠3, so it is refused.
            if (items.isEmpty() || (imageAssets.size != items.size && livePhotoAssets.size != items.size)) return AlbumInterceptResult(shouldContinue = false, toastMessage = null)
            // Only on success is checkProjectSelection run on IO before the picker may finish.
            when (val result = withContext(Dispatchers.IO) { addSelectionResults(livePhotoAssets, projectId, imageAssets, pending) }) {
                is OperationResult.SuccessResult -> { withContext(Dispatchers.IO) { checkProjectSelection(projectId) }; AlbumInterceptResult(shouldContinue = true, toastMessage = null) }
                is OperationResult.ErrorResult -> {
                    val code = result.errorCode
                    when (code) {
                        // These auth and guest-limit errors keep the selection and ask for login,
                        // using NO_ATTEMPTS when ErrorCodeUtil classes the code that way; other
                        // errors are refused silently.
                        ErrorCode.UNAUTHORIZED, ErrorCode.GUEST_FREE_GENERATION_EXHAUSTED,
                        ErrorCode.GUEST_PROJECT_CREATE_LIMIT_REACHED, ErrorCode.GUEST_MIGRATED,
                        ErrorCode.GUEST_SETTLEMENT_INSUFFICIENT_BALANCE -> { pendingRequest = pending; emitEvent(NavigationTarget.NavigateToLogin(if (ErrorCodeUtil.isNoAttemptsError(result.errorCode)) AppLoginTrigger.NO_ATTEMPTS else resolveLoginTrigger())) }
                        else -> {}
                    }
                    AlbumInterceptResult(shouldContinue = false, toastMessage = null)
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown; any other failure refuses the selection without a toast.
            if (e is CancellationException) throw e
            SafeLogger.instance.error("MainEventViewModel", "增加图片异常: ${e.message}", e)
            AlbumInterceptResult(shouldContinue = false, toastMessage = null)
        }
    }

    /**
     * 相册选择结果提交回调
     */
    override fun onResult(result: AlbumSelectionResult) {
        // pendingLink is used once: an empty result reports the conversation as cancelled, and any
        // items report it as finished.
        pendingLink?.let {
            pendingLink = null
            _navigationFlow.tryEmit(if (result.items.isEmpty()) ConversationEndState.ConversationCancelled(it) else ConversationEndState.ConversationFinished(it))
        }

        // With a pending project, the result opens the editor instead of navigating back.
        projectId?.let { projectId ->
            // 仍在相册页时切换到画布页计时
            when (PageUseDurationAnalyticsUtil.currentPage) {
                // Page timing switches to CANVAS only if analytics still shows the album as
                // current.
                PageUseDurationAnalyticsUtil.Page.ALBUM -> {
                    val page = PageUseDurationAnalyticsUtil.Page.CANVAS
                    PageUseDurationAnalyticsUtil.reportPageLeave(page)
                    PageUseDurationAnalyticsUtil.enterPage(page)
                }
                else -> Unit
            }

            // The values are copied before the session fields are cleared below.
            val source = currentSource
            val agentFrom = agentEnterFrom
            val sourceLabel = source?.label
            // pendingCount takes priority over the number of selected items.
            val imagesCount = pendingCount ?: result.items.size
            currentSource = null
            agentEnterFrom = null
            this.projectId = null
            pendingCount = null
            pendingRequest = null
            guestLimited = false
            prepareNavigateToSolraTro(
                NavigationTarget.NavigateToSolraTro(
                    projectId = projectId,
                    fromType = agentFrom ?: AgentEnterFromType.OTHER,
                    imageCount = imagesCount,
                    pendingNavigation = source
                ).apply {
                    this.label = sourceLabel
                }
            )
            // Returning here skips the navigate-back path below.
            return

        }

        // Without a project, album usage is recorded under the current enterFrom, the session is
        // cleared and the overlay is closed.
        PageUseDurationAnalyticsUtil.onAlbumPageEntered(enterFrom)
        currentSource = null
        agentEnterFrom = null
        pendingCount = null
        pendingRequest = null
        guestLimited = false
        emitEvent(NavigationTarget.OverlayNavigateBack)
    }

    // ── H5 发送报告 / 埋点 ──

    /**
     * H5 场景发送报告入口
     */
    fun handleH5SendReport(imageUrls: List<String>, hostActivity: FragmentActivity) {
        // The report runs in viewModelScope and is cancelled if the ViewModel is cleared.
        viewModelScope.launch {
            sendH5ReportInternal(urls = imageUrls, trigger = this@MainEventViewModel, hostActivity = hostActivity)
        }
    }

    /**
     * The page's image URLs are made permanent on the server (MainCase.transferUrls), a project is
     * created from them and made current, and the trigger is asked to open it. Nothing is created
     * when no URL could be transferred.
     */
    private suspend fun sendH5ReportInternal(urls: List<String>, trigger: MainEventViewModel, hostActivity: FragmentActivity) {
        // An empty list returns with no toast and no project.
        if (urls.isEmpty()) return
        // permanentUrl is preferred over tempUrl; entries with neither are dropped, and a null
        // transfer result ends in the failure toast below.
        val sources = Picchi.mainCase.transferUrls(urls)
            ?.mapNotNull { it.permanentUrl ?: it.tempUrl }
            ?.map { ImageSource(Uri.parse(it)) }
        if (sources.isNullOrEmpty()) {
            ToastUtil.show(hostActivity.getString(R.string.msg_add_photo_failed))
            return
        }
        // On success the new project is opened through emitEvent; on failure the error is only
        // logged, with no toast.
        when (val result = Picchi.mainCase.projectManager.createImageConversations(sources, emptyMap(), true)) {
            is OperationResult.SuccessResult -> trigger.emitEvent(NavigationTarget.OpenProject(result.data.id))
            is OperationResult.ErrorResult -> SafeLogger.instance.error("MainEventViewModel", "H5 发送报告创建项目失败: ${result.message}", null)
        }
    }

    /** 记录创建对话行为到埋点 */
    fun trackCreateConversation(projectId: String, enterFrom: AgentEnterFromType, imageCount: Int, link: String?, source: PanelState?, isAutoInjected: Boolean) {
        // A value taken from the panel is preferred over the entry type's flag.
        val enterFromResolved = extractValue(source) ?: enterFrom.getEnterFromFlag()
        // "type" is batch for more than one image and single otherwise; for example, imageCount 1
        // gives 单张.
        val bundle = mutableMapOf(
            "image_type" to AnalyticsReporter.getImageTypeForProject(projectId),
            "project_id" to projectId,
            "page_name" to enterFrom.getEnterFromType(),
            "func_id" to enterFromResolved,
            "is_card" to enterFrom.getRecommendedFlag(),
            "is_bubble" to enterFrom.getBubbleFlag(),
            "type" to if (imageCount > 1) "批量" else "单张",
            "create_status" to "success"
        )
        // A null or empty link is left out of the event.
        if (link?.isNotEmpty() == true) {
            bundle["link"] = link
        }
        // 自动增强入口标记
        bundle["is_from_auto"] = if (isAutoInjected) "1" else "0"
        if (isAutoInjected) {
            // When no first effect id exists, an empty trace_id is still sent.
            bundle["trace_id"] = AnalyticsReporter.getFirstEffectId(projectId) ?: ""
        }
        EventLogHelper.logEvent(AnalyticsUtil, "picchi_create_conversation", "eventId", "picchi_create_conversation", bundle)
        if (isAutoInjected) {
            // The smart-retouch entry event is sent only for auto-injected conversations, with the
            // auto-enhance page name or an empty string.
            AnalyticsUtil.trackEventWithParams("smart_retouch_entry_click",
                mapOf("project_id" to projectId, "image_num" to imageCount.toString(), "trace_id" to (AnalyticsReporter.getFirstEffectId(projectId) ?: ""), "page_name" to enterFrom.toAlbumEnterFrom().autoEnhancePageNameValue.orEmpty()))
        }
        // 缓存入口参数到 AnalyticsHolder
        Picchi.analyticsHolder.putCachedParam(projectId, "page_name", enterFrom.getEnterFromType())
        // The same entry values are cached under the project id in analyticsHolder.
        Picchi.analyticsHolder.putCachedParam(projectId, "func_id", enterFromResolved)
        Picchi.analyticsHolder.putCachedParam(projectId, "is_card", enterFrom.getRecommendedFlag())
        Picchi.analyticsHolder.putCachedParam(projectId, "is_bubble", enterFrom.getBubbleFlag())
    }
}
