/*
 * Backs an operation-history screen for one project conversation: it loads the conversation's
 * history messages once, picks a starting selection, and lets the selection move through that
 * list. Each change of currentMessage starts a cancellable reload of the canvas image and feeds
 * the combined flows for previous/next availability and screen-capture protection. Those flows
 * also read messageList and a VIP flag that two VIP event streams keep refreshing.
 * confirmRestoreRecord walks the conversation's message link to the selected message, moves the
 * link there, touches the project's edited time, shows a toast and emits a restore event.
 * describeMessage turns each message type into a localized label for the list.
 */
package com.renvozo.picchi.business.solratro.viewmodel

import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.R
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.solratro.usecase.ProjectUseCase
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.businessv2.ext.getBubbleId
import com.renvozo.picchi.businessv2.ext.getInvokeId
import com.renvozo.picchi.businessv2.ext.getFaceSource
import com.renvozo.picchi.businessv2.ext.getUiTitle
import com.renvozo.picchi.businessv2.ext.resolveAgentTitle
import com.renvozo.picchi.businessv2.ext.resolveConversationTitle
import com.renvozo.picchi.businessv2.ext.resolveNodeTitle
import com.renvozo.picchi.businessv2.main.message.MessageOperationsCase
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.SafeLogger
import agent.display.toAssetState
import agent.display.MaterialLookup
import agent.display.MediaItem
import agent.display.ResourceLookup
import app.editmessage.AgentEditMessage
import app.editmessage.AgentMessage
import app.editmessage.AnalyticsMessage
import app.editmessage.AutoEnhanceMessage
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.InitialMessage
import app.editmessage.LayerFlowMessage
import app.editmessage.LoraEditMessage
import app.editmessage.MakeupEditMessage
import app.editmessage.AldeDexMessage
import app.editmessage.PresetEditMessage
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import toast.ToastUtil

/**
 * 操作记录页 ViewModel
 *
 * 职责: 加载历史消息、管理当前选中消息、从画布图层获取展示图片、恢复到选中记录
 */
class OperationHistoryViewModel(
    private val projectId: String,
    private val conversationId: String,
    private val initialMessageId: String?,
) : BaseViewModel() {
    private val historyUseCase = ProjectUseCase()

    /** 消息列表 */
    private val _messageList = MutableStateFlow<List<AgentMessage>>(emptyList())
    /**
     * Written only by the loading coroutine in the first init block; if loading throws, it stays
     * an empty list, so every derived flow treats the selection as absent.
     */
    val messageList: StateFlow<List<AgentMessage>> = _messageList.asStateFlow()

    /** 当前选中消息 */
    private val _currentMessage = MutableStateFlow<AgentMessage?>(null)
    /**
     * Exposed as the same mutable flow rather than a read-only view, so a caller that sets its
     * value changes the selection; each new value drives the canvas reload and the navigation and
     * protection flows.
     */
    val currentMessage: MutableStateFlow<AgentMessage?> = _currentMessage

    /**
     * Seeded with the current VIP state at construction; afterwards it changes only when the
     * VipManager event streams fire.
     */
    private val _isVip = MutableStateFlow(SubscriptionRepo.isVipEffective())

    /** 是否开启防截屏保护（非 VIP 时，依据当前消息及之前的消息判断） */
    val isScreenCaptureProtectionEnabled: StateFlow<Boolean?> = combine(currentMessage, messageList, _isVip) { current, messages, isVip ->
        current ?: return@combine null
        // Matching is by id, not by identity, so a message object that is equal by id but a
        // different instance still counts as present.
        val currentIndex = messages.indexOfFirst { it.id == current.id }
        // A selection that is not in the loaded list yields null, the same as no selection, rather
        // than false.
        if (currentIndex < 0) return@combine null
        // Keeps the messages from the start up to and including the current one, so later messages
        // never affect protection; e.g. current at index 2 of five messages keeps indices 0, 1 and
        // 2.
        val afterList = messages.take(currentIndex + 1)
        // Overseas guests get the broad rule where any non-initial message counts; other regions
        // count only messages flagged hidden, retryable or carrying deferred debt.
        val haveHistory = if (Picchi.mainCase.isOverseasGuest(RegionHelper.resolveRegion())) {
            afterList.any { it !is InitialMessage }
        } else {
            afterList.any { message ->
                when (message) {
                    is AgentEditMessage -> message.isHidden
                    is CreatorDNAEditMessage -> message.retryable
                    is PresetEditMessage -> message.hasDeferredDebt
                    is MakeupEditMessage -> message.hasDeferredDebt
                    else -> false
                }
            }
        }
        // Example: messages [InitialMessage, AgentEditMessage with isHidden true], current is the
        // second one, user not VIP, non-guest region: haveHistory is true, so protection is true;
        // with VIP the result is false.
        haveHistory && !isVip
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), null)

    /** 当前选中消息对应的图层 AssetState */
    private val _canvasImage = MutableStateFlow<MediaItem?>(null)
    val canvasImage: StateFlow<MediaItem?> = _canvasImage.asStateFlow()

    /** 是否正在恢复 */
    private val _isRestoring = MutableStateFlow(false)
    val isRestoring: MutableStateFlow<Boolean> = _isRestoring

    /** 恢复按钮用户交互门禁 */
    private val _isBusy = MutableStateFlow(false)
    val isBusy: StateFlow<Boolean> = _isBusy.asStateFlow()

    /** 恢复事件 SharedFlow（成功时发出 true） */
    private val _restoreEventFlow = MutableSharedFlow<Boolean>()
    val restoreEventFlow = _restoreEventFlow.asSharedFlow()

    /**
     * Runs the one-time history load; there is no retry, and a failure leaves both the list and
     * the selection empty.
     */
    init {
        viewModelScope.launch {
            try {
                val messages =
                    Picchi.mainCase.projectManager.getHistoryMessages(
                        projectId = projectId,
                        conversationId = conversationId,
                    )
                _messageList.value = messages

                // Selection order: the requested id if it is found, else the first message; with
                // no requested id, the first message; with an empty list nothing is selected and
                // currentMessage stays null.
                when {
                    initialMessageId != null -> {
                        val targetMessage = messages.firstOrNull { it.id == initialMessageId }
                        if (targetMessage != null) {
                            // Sets the target only while nothing is selected yet, so a selection
                            // made before loading finished is kept instead of being overwritten.
                            _currentMessage.compareAndSet(expect = null, update = targetMessage)
                        } else if (messages.isNotEmpty()) {
                            // An id that is not in the loaded list falls back to the first message
                            // instead of leaving the screen without a selection.
                            _currentMessage.value = messages.first()
                        }
                    }
                    messages.isNotEmpty() -> {
                        _currentMessage.value = messages.first()
                    }
                }
            } catch (error: Exception) {
                // Covers exceptions from getHistoryMessages; only the log records the failure and
                // the UI sees an empty list.
                SafeLogger.instance.error(TAG, "loadHistoryMessages failed", error)
            }
        }
    }

    /**
     * Each event re-reads SubscriptionRepo instead of using the event payload, so _isVip always
     * reflects the repository's current answer.
     */
    init {
        // VIP 状态变化时更新 _isVip
        VipManager.events
            .onEach { _isVip.value = SubscriptionRepo.isVipEffective() }
            .launchIn(viewModelScope)
    }

    /**
     * A second stream drives the same refresh, so a change reported by either stream updates the
     * protection flag.
     */
    init {
        VipManager.tabEvents
            .onEach { _isVip.value = SubscriptionRepo.isVipEffective() }
            .launchIn(viewModelScope)
    }

    init {
        viewModelScope.launch {
            // Collects for the lifetime of viewModelScope; the StateFlow delivers the current
            // value first, so the initial null selection clears the canvas immediately.
            currentMessage.collect {
                // Cancelling the previous reload first stops a slower earlier load from
                // overwriting the image of a newer selection.
                reloadJob?.cancel()
                // Reads the flow's latest value rather than the collected item; a null selection
                // clears the canvas and starts no reload.
                val message = _currentMessage.value ?: run {
                    _canvasImage.value = null
                    return@collect
                }
                reloadJob =
                    viewModelScope.launch {
                        try {
                            val assetState = message.getFaceSource().toAssetState()
                            // An asset with an empty path is treated as having no image, so the
                            // canvas shows nothing instead of a broken item.
                            if (assetState.path.isEmpty()) {
                                _canvasImage.value = null
                                return@launch
                            }
                            _canvasImage.value = assetState
                        } catch (error: Exception) {
                            SafeLogger.instance.error(TAG, "reloadCanvasImage failed", error)
                            // On failure the canvas is cleared so it never keeps the image of a
                            // previous selection.
                            _canvasImage.value = null
                        }
                    }
            }
        }
    }

    /** 是否可以切换到上一条（当前消息是否有前一条） */
    val canGoToPrevious: StateFlow<Boolean> =
        combine(currentMessage, messageList) { current, list ->
            current ?: return@combine false
            // A selection missing from the list gives -1, which makes this flag false.
            val idx = list.indexOfFirst { it.id == current.id }
            // Example with three messages: index 0 gives false, index 1 or 2 gives true.
            idx > 0
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), false)

    /** 是否可以切换到下一条（当前消息是否有下一条） */
    val canGoToNext: StateFlow<Boolean> =
        combine(currentMessage, messageList) { current, list ->
            current ?: return@combine false
            val idx = list.indexOfFirst { it.id == current.id }
            // Example with three messages: index 2 gives false because 2 is not below size 3 minus
            // 1; index 0 or 1 gives true; -1 gives false.
            idx >= 0 && idx < list.size - 1
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), false)

    /** 获取当前消息在列表中的索引 */
    val currentIndex: Int?
        get() =
            currentMessage.value?.let { message ->
                messageList.value.indexOfFirst { it.id == message.id }
            }

    /**
     * Holds only the most recent canvas reload; it is replaced on each selection change and
     * cancelled in onCleared.
     */
    private var reloadJob: Job? = null

    /**
     * 执行恢复操作 → 在消息链表中定位到当前展示消息 → 提示 → 发出恢复事件
     */
    fun confirmRestoreRecord() {
        // With no selection, or a selection whose id is null, nothing is launched and no event is
        // emitted.
        val targetMessage = _currentMessage.value ?: return
        val messageId = targetMessage.id ?: return
        viewModelScope.launch {
            // Assigned exactly once on every branch below, so the toast and emit step always has a
            // definite outcome.
            val restored: Boolean
            // A missing project case is logged and treated as a failed restore; the conversation
            // is not searched.
            val projectCase = Picchi.mainCase.getProjectCase(projectId)
            if (projectCase == null) {
                SafeLogger.instance.error(
                    "HistoryUseCase",
                    "restoreToHistory \u5931\u8d25\u3002\u627e\u4e0d\u5230 projectID \u5bf9\u5e94\u7684 projectCase\u3002 projectID: $projectId",
                )
                restored = false
            } else {
                val conversationCase = projectCase.findConversationCase(conversationId)
                restored =
                    if (conversationCase != null) {
                        val operationsCase = conversationCase.messageOperations
                        val messageLink = operationsCase.messageLink
                        // 从链表头开始查找目标消息
                        var target = messageLink.head
                        // Walks the singly linked chain from head by next until the ids match; if
                        // the id is absent the loop ends with target null, after at most one pass
                        // over the chain.
                        while (target != null && target.id != messageId) {
                            target = target.next
                        }
                        val seeked =
                            if (target != null) {
                                // The link's current pointer (its tail) moves first, then the target
                                // becomes the current message and is emitted to observers.
                                messageLink.tail = target
                                // The same message node found in the link is handed on, not the
                                // copy held in messageList, so observers get the link's own
                                // object.
                                operationsCase.updateCurrentMessage(target)
                                // Visual detection is scheduled only after the target has become
                                // current, so it runs against the restored message.
                                operationsCase.scheduleOutputVisualDetection(target)
                                PicchiLogger.info("MessageOperationsCase", "Seek to message: $messageId")
                                true
                            } else {
                                PicchiLogger.info("MessageOperationsCase", "Message not found: $messageId")
                                false
                            }
                        if (seeked) {
                            // The edited time is updated only after a successful seek; a missing
                            // message leaves the project untouched.
                            projectCase.touchProjectEditedAt()
                        }
                        seeked
                    } else {
                        PicchiLogger.warn(
                            "ProjectCaseV2",
                            "[seek] ConversationCase not found for conversationId=$conversationId",
                        )
                        false
                    }
                // A missing conversation case or a message not found in the link both land here
                // and are logged under the HistoryUseCase tag.
                if (!restored) {
                    SafeLogger.instance.error(
                        "HistoryUseCase",
                        "restoreToHistory - seek \u5931\u8d25\u3002projectID: $projectId, conversationID: $conversationId, messageID: $messageId",
                    )
                }
            }
            // Cleared on both outcomes before any toast or event, so the screen leaves its
            // restoring state even when the seek fails.
            _isRestoring.value = false
            if (restored) {
                ToastUtil.show(com.renvozo.picchi.PicchiApplication.appContext.getString(com.renvozo.picchi.R.string.VID_Undo_Current))
                // With no replay or buffer, emit waits for the current collectors, and the event
                // is lost if none is collecting at that moment.
                _restoreEventFlow.emit(true)
            } else {
                // A failed restore shows no toast and emits nothing; only logs record it, here
                // under this class's TAG.
                SafeLogger.instance.error(
                    TAG,
                    "restoreToHistory - seek failed. projectId=$projectId, conversationId=$conversationId, messageId=$messageId",
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any canvas reload still running when the view model is cleared.
        reloadJob?.cancel()
    }

    companion object {
        private const val TAG = "OperationHistoryViewModel"

        /**
         * Maps each message type to a localized label; several branches put a resolved title into
         * the VID_Undo_Agent_Compatibility format, an AnalyticsMessage yields an empty string, and
         * unmatched types fall back to the initialization label.
         */
        fun describeMessage(message: AgentMessage): String =
            when (message) {
                is InitialMessage -> com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Tab_info_Initialize)
                is AnalyticsMessage -> ""

                is AutoEnhanceMessage -> {
                    val elementName =
                        com.renvozo.picchi.PicchiApplication.appContext
                            .getString(R.string.VID_Effect)
                    com.renvozo.picchi.PicchiApplication.appContext.getString(
                        R.string.VID_Undo_Agent_Compatibility,
                        elementName,
                    )
                }
                is AgentEditMessage -> {
                    // The title is resolved through the main case's home and agent resource
                    // managers, which are reached inside the run block.
                    val conversationTitleDisplay =
                        Picchi.mainCase.run {
                            message.resolveConversationTitle(homeResourceManager, agentResourceManager)
                        }
                    // A blank title falls back to the raw invoke id, which may itself be empty,
                    // and then the format string is not used.
                    if (conversationTitleDisplay.isNotBlank()) {
                        com.renvozo.picchi.PicchiApplication.appContext.getString(
                            R.string.VID_Undo_Agent_Compatibility,
                            conversationTitleDisplay,
                        )
                    } else {
                        // 保底
                        message.getInvokeId().orEmpty()
                    }
                }

                is PresetEditMessage -> {
                    // bubble_00006 使用默认标题
                    if (message.getBubbleId() == "bubble_00006") {
                        com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Undo_Default_Message)
                    } else {
                        // Tries the node title first, then the title of the preset found by
                        // presetId; if both are blank the format receives an empty string.
                        val templateTitle =
                            Picchi.mainCase.run {
                                message.resolveNodeTitle(homeResourceManager, agentResourceManager)
                            }.ifBlank {
                                MaterialLookup.resolve(message.input.presetId, null)?.title.orEmpty()
                            }
                        com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Undo_Agent_Compatibility, templateTitle)
                    }
                }

                is AldeDexMessage -> {
                    val context = com.renvozo.picchi.PicchiApplication.appContext
                    val nativeInput = message.input.params
                    // Lines are added in a fixed order (adjustments, then rotation and flips, then
                    // crop, then local tools) and joined by newlines.
                    val changed =
                        buildList {
                            // 预处理：亮度/对比度/饱和度/曝光
                            val pp = nativeInput.adjustParam
                            // Only nonzero values are listed, but the value is truncated when
                            // shown: 12.7 shows "+12", -5.0 shows "-5" with the sign coming from
                            // the number, and 0.4 passes the check yet shows "0" with no plus.
                            pp.brightness.takeIf { it != 0f }?.let { v ->
                                val s = if (v.toInt() > 0) "+" else ""
                                add(context.getString(R.string.VID_Undo_Brightness) + "$s${v.toInt()}")
                            }
                            pp.contrast.takeIf { it != 0f }?.let { v ->
                                val s = if (v.toInt() > 0) "+" else ""
                                add(context.getString(R.string.VID_Undo_Contrast) + "$s${v.toInt()}")
                            }
                            pp.saturation.takeIf { it != 0f }?.let { v ->
                                val s = if (v.toInt() > 0) "+" else ""
                                add(context.getString(R.string.VID_Adjust_Filter_Saturation) + "$s${v.toInt()}")
                            }
                            pp.exposure.takeIf { it != 0f }?.let { v ->
                                val s = if (v.toInt() > 0) "+" else ""
                                add(context.getString(R.string.VID_Undo_Exposure) + "$s${v.toInt()}")
                            }
                            // 旋转裁剪
                            val cc = nativeInput.cropParam
                            // Rotation is shown without a plus sign; 90.0 becomes "90" and -90.0
                            // becomes "-90".
                            if (cc.rotationDegree != 0f) add(context.getString(R.string.VID_Undo_Rotation) + "${cc.rotationDegree.toInt()}")
                            if (cc.horizontalFlip) add(context.getString(R.string.VID_Undo_Horizontal_Reversal))
                            if (cc.verticalFlip) add(context.getString(R.string.VID_Undo_Vertical_Reversal))
                            // Crop counts as changed when a ratio type is set or any cropRect
                            // component is nonzero, so an all-zero rect with ratio type 0 is not
                            // listed.
                            if (cc.ratioType != 0 || cc.cropRect.any { it != 0f }) add(context.getString(R.string.VID_Undo_Crop))
                            // 局部调整类
                            if (nativeInput.useSlim) add(context.getString(R.string.VID_PhotoShop_Reshaping))
                            if (nativeInput.useErase) add(context.getString(R.string.VID_Modify_Phone_Erase))
                            if (nativeInput.useRestoreBrush) add(context.getString(R.string.VID_Tab_Mosaic_Restore))
                            if (nativeInput.useBodyShape) add(context.getString(R.string.VID_Beauty_body))
                        }.joinToString("\n")
                    val baseName =
                        com.renvozo.picchi.PicchiApplication.appContext.getString(
                            R.string.VID_Function_Classicedit,
                        )
                    // With no changes the label is just the base name; otherwise it reads "base:
                    // line1" followed by the remaining lines, one per change.
                    if (changed.isEmpty()) {
                        baseName
                    } else {
                        "$baseName: $changed"
                    }
                }

                is LoraEditMessage ->
                    com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Tab_Creative)
                is LayerFlowMessage -> {
                    val conversationTitleDisplay =
                        Picchi.mainCase.run {
                            message.resolveAgentTitle(homeResourceManager, agentResourceManager)
                        }
                    if (conversationTitleDisplay.isNotBlank()) {
                        com.renvozo.picchi.PicchiApplication.appContext.getString(
                            R.string.VID_Undo_Agent_Compatibility,
                            conversationTitleDisplay,
                        )
                    } else {
                        // 保底
                        message.getInvokeId().orEmpty()
                    }
                }
                is CreatorDNAEditMessage -> {
                    val creatorDNATitle =
                        ResourceLookup.getResourceText(
                            message.input.type,
                            message.input.resourceId,
                        ) ?: ""
                    com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Undo_Creative_DNA, creatorDNATitle)
                }
                is MakeupEditMessage -> {
                    val conversationTitleDisplay = message.getUiTitle()
                    val title =
                        conversationTitleDisplay.orEmpty().ifBlank {
                            com.renvozo.picchi.PicchiApplication.appContext
                                .getString(R.string.VID_Undo_MakeUp_Title)
                        }

                    com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Undo_MakeUp, title)
                }
                else -> {
                    // 保底：统一为图片编辑
                    com.renvozo.picchi.PicchiApplication.appContext.getString(R.string.VID_Tab_info_Initialize)
                }
            }
    }

    /**
     * 延迟扣费信息
     *
     * @property messageIds 消息 id 列表
     * @property materialId 素材 id
     */
    data class DeferredDebtInfo(
        val messageIds: List<String> = emptyList(),
        val materialId: String? = null,
    )
}
