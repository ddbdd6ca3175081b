package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.CreatorDnaApplyParam
import androidx.lifecycle.viewModelScope
import basecompose.BaseViewModel
import com.renvozo.library.mtsubxml.ui.EventLogHelper
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.solratro.usecase.BottomContentStateUseCase
import com.renvozo.picchi.business.solratro.usecase.CancelTaskUseCase
import com.renvozo.picchi.business.solratro.usecase.ConversationDeleteUseCase
import com.renvozo.picchi.business.solratro.usecase.NavButtonUseCase
import com.renvozo.picchi.business.solratro.usecase.StatusMappings
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishSession
import com.renvozo.picchi.foundation.config.GuestStateStore
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.NetworkMonitor
import agent.display.CanvasState
import agent.display.ConversationDisplayState
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.PopupState
import agent.display.PresetApplyContext
import editdraft.DraftState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.home.state.LoraBottomSheetState
import task.BatchTask
import task.DnaTask
import task.EditTask
import toast.ToastUtil

class SolraTroViewModel : BaseViewModel() {

    val eventManager: AgentEventManagerUseCase = AgentEventManagerUseCase()
    val agentUseCase: StatusMappings = StatusMappings()
    val generateUseCase: NavButtonUseCase = NavButtonUseCase()
    val canvasUseCase: BottomContentStateUseCase = BottomContentStateUseCase()
    val canvasUseCase2: ConversationDeleteUseCase = ConversationDeleteUseCase()
    val cancelTaskUseCase: CancelTaskUseCase = CancelTaskUseCase()

    val saveCase = SessionTracker()
    /** 是否已弹出登录提示 */
    var isPromptShown = false

    var agentInfo: CreatorDnaApplyParam? = null

    var hasPendingChanges: Boolean = false

    var currentDraftState: DraftState? = null

    var presetApplyContext: PresetApplyContext? = null

    var projectId: String? = null

    /** 画布中当前会话操作状态 */
    val canvasState: StateFlow<CanvasState> = canvasUseCase.canvasState.stateIn(viewModelScope, SharingStarted.Lazily, CanvasState.Loading)
    /** 画布中当前会话列表状态 */
    val uiState = MutableStateFlow<CanvasState>(CanvasState.Loading)
    val assetStateFlow = canvasUseCase.assetState
    /** 错误提示文案 */
    val errorMessageState = MutableStateFlow<String>("")
    val coverFlow = eventManager.coverFlow()
    val exportFlow = eventManager.exportFlow()
    val dialogState = eventManager.dialogState()
    val eventFlow2 = eventManager.eventFlow()
    val errorFlow = eventManager.errorFlow()
    val guideFlow = eventManager.guideFlow()
    val subscriptionFlow = eventManager.subscriptionFlow()
    val portraitSession: PortraitDistinguishSession = PortraitDistinguishSession()
    val portraitUseCase: PortraitToolStateUseCase = PortraitToolStateUseCase()

    // === 业务方法 ===

    /** 取消生成：传入会话 id 时只取消该会话，否则取消全部 */
    fun cancelGeneration(conversationId: String?) {
        var targetId = conversationId
        val state = uiState.value
        if (state is CanvasState.Ready) {
            val viewState = state.canvasUIState
            // The "取消" action is tracked only when one specific conversation is cancelled out of
            // more than one.
            if (!conversationId.isNullOrEmpty() && viewState.conversationCount > 1) {
                trackAction("取消", conversationId)
            }
            // Null and empty ids both count as "cancel all" here. Only null, though, swaps in the
            // focused conversation id below.
            val isCancelAll = conversationId.isNullOrEmpty()
            val conversationIds = when (viewState) {
                is ConversationViewState.SingleImage -> listOf(viewState.conversationId)
                is ConversationViewState.MultiImageGrid -> viewState.conversations.map { it.conversationId }
                is ConversationViewState.MultiImageList -> viewState.conversations.map { it.conversationId }
            }
            if (conversationId == null) {
                targetId = viewState.focusedConversationId
            }
            val displayStates = viewState.displayStates
            val pid = projectId
            // Cancel events are logged only when a project id is set, with one event per target
            // conversation.
            if (pid != null) {
                val type = if (conversationIds.size > 1) "批量" else "单张"
                // "1" marks cancelling a single conversation while several are shown. For example,
                // 3 conversations with id "a" give type "批量" and "1".
                val isSinglePreview = if (!isCancelAll && conversationIds.size > 1) "1" else "0"
                // 取消单个会话时只上报该会话，否则上报所有生成中的会话
                val targetIds = if (!isCancelAll && targetId != null) {
                    listOf(targetId)
                } else {
                    displayStates.filter { it.displayStatus is GenerationState.GeneratingState }.map { it.conversationId }
                }
                for (id in targetIds) {
                    val task = Picchi.mainCase.taskRepository.findTask(id)
                    val prompt = when (task) {
                        is EditTask -> task.request.prompt
                        is BatchTask -> task.request.prompt
                        is DnaTask -> task.request.prompt
                        else -> null
                    } ?: ""
                    val displayState = displayStates.firstOrNull { it.conversationId == id }
                    // Only an already-edited conversation reports "1". Generating or failed ones
                    // report "0".
                    val editedNum = if (displayState?.displayStatus is GenerationState.EditedState) "1" else "0"
                    val params = mutableMapOf(
                        "project_id" to pid,
                        "prompt_text" to prompt,
                        "type" to type,
                        "image_num" to "1",
                        "is_single_preview" to isSinglePreview,
                        "task_id" to (task?.taskId ?: ""),
                        "edited_image_num" to editedNum,
                    )
                    Picchi.mainCase.getProjectCase(pid)?.let { params.putAll(it.conversationTrackParams(listOf(id))) }
                    params.putAll(agentTrackParams(listOf(id)))
                    EventLogHelper.track(
                        AnalyticsUtil.tracker,
                        "picchi_generate_cancel_click",
                        "eventId",
                        "picchi_generate_cancel_click",
                        params
                    )
                }
            }
        }
        // The error text is cleared on every cancel, even when the canvas is not Ready.
        errorMessageState.value = ""
        // The state is read again rather than reusing the earlier `state`. Cancelling still runs
        // without a project id, but only when the canvas is Ready.
        val readyState = uiState.value as? CanvasState.Ready
        if (readyState != null) {
            // An empty list tells the cancel use case to cancel every conversation. A null or
            // empty id therefore cancels all of them, and a non-empty id cancels only that
            // conversation.
            val ids = if (!conversationId.isNullOrEmpty()) listOf(conversationId) else emptyList()
            cancelTaskUseCase.cancel(readyState.canvasUIState, ids)
        }
    }

    /** 检查网络与游客额度，需要登录时弹窗并返回 false */
    fun checkGenerationQuota() : Boolean {
        // The current live photo is detached and released before any check, so it is released even
        // when this returns false.
        val livePhoto = ActiveStateHolder.current
        ActiveStateHolder.current = null
        livePhoto?.release()
        errorFlow.value = null
        if (!NetworkMonitor.isNetworkAvailable()) {
            ToastUtil.show(PicchiApplication.getInstance().getString(R.string.picchi_common_no_network))
            return false
        }

        val region = RegionHelper.resolveRegion()
        val isOverseas = Picchi.mainCase.isOverseasGuest(region)
        val guestState = GuestStateStore.getGuestState()
        // A missing guest state or a null remaining count counts as not exhausted. Zero or a
        // negative count counts as exhausted.
        val guestExhaustedQuota = guestState?.remainingFreeGenerations?.let { it <= 0 } == true

        // Login is required only for an overseas guest with no free generations left. Every other
        // case may generate.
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
        agentInfo = null
        currentDraftState = null
        presetApplyContext = null
    }

    /** 清空画布状态/编辑态/已选态 */
    fun clearGridState() {
        // The cache is cleared before it is restored, so a second call finds nothing and leaves
        // uiState as it is.
        val gridContext = canvasUseCase2.cachedState
        canvasUseCase2.cachedState = null
        canvasUseCase2.selectedIds.clear()
        gridContext?.let { uiState.value = CanvasState.Ready(it) }
    }

    /** 删除选中会话（异步执行） */
    fun deleteSelectedConversations() {
        val pid = projectId ?: return
        // 在进入 coroutine 之前收集要删除源的 cacheKey，lambda 闭包会捕获此快照而非 coroutine 启动时重新读取 selectedIds
        val cacheKeysToRemove = mutableListOf<String>()
        // This copies the ids so later changes to selectedIds do not affect the keys gathered
        // here.
        val iterator = canvasUseCase2.selectedIds.toList()
        iterator.forEach { convId ->
            val session = portraitSession.stateHolder.state.value
            val actives = session.activeSources.filter { it.conversationId == convId }
            cacheKeysToRemove += actives.map { it.cacheKey }
        }
        viewModelScope.launch {
            val ok = canvasUseCase2.confirmDelete(pid)
            // Sources are dropped only after a confirmed delete, so a failed delete keeps their
            // cache entries.
            if (ok) {
                // 移除对应的 ActiveSource
                cacheKeysToRemove.forEach { cacheKey ->
                    portraitSession.removeSource(cacheKey)
                }

            }
        }
    }

    /** 从宫格中移除单个会话（编辑态用）*/
    fun removeConversation(grid: ConversationViewState.MultiImageGrid, displayState: ConversationDisplayState) {
        val currentSize = grid.conversationCount
        val currentConversations = grid.conversations
        // Removal is tracked only for failed or non-compliant conversations, and only when more
        // than one is shown.
        if (currentSize > 1) {
            when (displayState.displayStatus) {
                is GenerationState.CommonFailedState, is GenerationState.SpecialFailedState, is GenerationState.NotCompliantState -> {
                    trackAction("删除", displayState.conversationId)
                }

                else -> {}
            }
        }
        val targetId = displayState.conversationId
        // The last conversation is never removed, and then uiState stays unchanged. Removed ids
        // build up in selectedIds until clearGridState clears them.
        val newConvsAndSize = canvasUseCase2.let { coordinator ->
            if (currentConversations.size <= 1) return@let null
            // 直接在 coordinator 上维护编辑态集合
            coordinator.selectedIds.add(targetId)
            // This returns a new grid without the target. The passed-in grid is not changed.
            CanvasState.Ready(grid.copy(conversations = currentConversations.filter { it.conversationId != targetId }))
        }
        newConvsAndSize?.let { uiState.value = it }
    }

    /** 重置 Lora 管理并刷新底部面板状态 */
    fun refreshHeaderState() {
        Picchi.mainCase.loraManager.reset()
        // The hidden state is built from the current guide value so that its other fields carry
        // over.
        val lastState = LoraBottomSheetState.hide(guideFlow.value)
        guideFlow.value = lastState
    }

}
