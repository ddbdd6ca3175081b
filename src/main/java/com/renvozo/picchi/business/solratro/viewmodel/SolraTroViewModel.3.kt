package com.renvozo.picchi.business.solratro.viewmodel

import agent.action.CreatorDnaApplyParam
import agent.display.ConversationViewState
import agent.display.GenerationState
import agent.display.MediaItem2
import agent.display.PopupState
import agent.display.PresetApplyContext
import agent.display.UIState
import androidx.lifecycle.viewModelScope
import app.basecompose.BaseViewModel2
import com.renvozo.picchi.BuildConfig
import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.solratro.screen.SelectFirstAction
import com.renvozo.picchi.business.solratro.screen.ConfirmDialogOpener
import com.renvozo.picchi.business.solratro.usecase.AgentEventManagerUseCase
import com.renvozo.picchi.business.main.model.AgentEnterFromType
import com.renvozo.picchi.business.save.SessionTracker
import com.renvozo.picchi.businessv2.main.portraitdistinguish.PortraitDistinguishFaceInput
import com.renvozo.picchi.foundation.service.livephoto.ActiveStateHolder
import com.renvozo.picchi.foundation.service.model.AppLoginTrigger
import com.renvozo.picchi.foundation.service.RegionHelper
import com.renvozo.picchi.business.settings.SettingsRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import weldarex.MakeupApplyParam
import app.editmessage.CreatorDNAEditMessage
import app.editmessage.MakeupEditMessage
import java.util.Locale
import java.util.UUID

class SolraTroViewModel : BaseViewModel2() {

    var hasPendingChanges = false

    var job: Job? = null

    var isPromptShown: Boolean = false

    var currentMessageId: String? = null

    var abResult: String? = null

    var agentInfo: CreatorDnaApplyParam? = null

    var makeupApplyParam: MakeupApplyParam? = null

    var presetApplyContext: PresetApplyContext? = null

    var projectId: String? = null

    var enterFrom: AgentEnterFromType? = null

    var isImageEditing = false

    var hasPendingCommand = false

    val saveCase = SessionTracker()

    private val eventManager: AgentEventManagerUseCase

    val modeState: StateFlow<*>

    var portraitItems: List<PortraitDistinguishFaceInput>? = null

    private val _uiState: MutableStateFlow<UIState>

    val uiState: StateFlow<UIState>

    val titleState: StateFlow<*>

    private val _selectionState: MutableStateFlow<*>

    val selectionState: StateFlow<*>

    private val _inputState: MutableStateFlow<*>

    val inputState: StateFlow<*>

    private val _dialogState: MutableStateFlow<*>

    val dialogState: StateFlow<*>

    private val _panelState: MutableStateFlow<*>

    val panelState: StateFlow<*>

    private val eventSink: BooleanFlagState

    private val _events: MutableSharedFlow<*>

    val events: SharedFlow<*>

    private val _isGenerating: MutableStateFlow<Boolean>

    val isGenerating: StateFlow<Boolean>

    private val _progressState: MutableStateFlow<*>

    private val _loadingState: MutableStateFlow<*>

    val effects: SharedFlow<*>

    val toolbarState: StateFlow<*>

    val previewState: StateFlow<*>

    val bottomBarState: StateFlow<*>

    val guideState: StateFlow<*>

    val tipState: StateFlow<*>

    val menuState: StateFlow<*>

    val historyState: StateFlow<*>

    val creditState: StateFlow<*>

    companion object {

        // 所选消息都属于同一种编辑类型时返回该类型，否则返回 5
        fun resolveEditType(messageIds: List<String>): Int {
            val types = LinkedHashSet<Int>()
            for (id in messageIds) {
                when (Picchi.cases.projectManager.getMessage(id)) {
                    is CreatorDNAEditMessage -> types.add(6)
                    is MakeupEditMessage -> types.add(9)
                    else -> Unit
                }
            }
            // Duplicate ids add one type only, and messages of other types are ignored, so [DNA,
            // DNA, other] gives 6, while [DNA, Makeup] or an empty list gives 5.
            return types.singleOrNull() ?: 5
        }

        fun generateId(): String {
            // Locale.ROOT keeps the lowercasing independent of the device locale.
            return UUID.randomUUID().toString().lowercase(Locale.ROOT)
        }
    }

    fun confirmWatermarkSave(
        showDialog: ((Boolean, (Boolean, Boolean) -> Unit) -> Unit)?,
        onResult:(Boolean)->Unit
    ) {
        // Outside China the watermark never applies, so the flow below ends in onResult(false).
        val showWatermark = if (RegionHelper.isChina()) {
            SettingsRepo.isWatermarkEnabled()
        } else {
            false
        }

        var showDialogState = false
        if (showWatermark) {
            val uid = Picchi.initializer.urlInfo.uid()
            PicchiLogger.info("SettingsRepo", "isFirstSaveImage uid=$uid" )
            // 已登录用户：从用户专属 key 读取
            val isFirstSaveImage = if (!uid.isNullOrEmpty()) {
                // Each logged-in uid gets its own key, so a first save by one account does not
                // count for another. A missing key counts as the first save.
                SettingsRepo.prefs2.getBoolean("key_first_save_image_$uid", true)
            }
            // 未登录用户：从默认 key 读取
            else {
                SettingsRepo.prefs2.getBoolean("key_first_save_image", true)
            }
            if (isFirstSaveImage) {
                showDialogState = SettingsRepo.isWatermarkEnabled()
            } else {
                val uid = Picchi.initializer.urlInfo.uid()
                PicchiLogger.info("SettingsRepo", "isNoneShowWatermarkDialog uid=$uid" )
                val none = if (!uid.isNullOrEmpty()) {
                    // A missing key means the user has not opted out, so the dialog may still be
                    // shown.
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
            // Set only while a live media save is in progress and a dialog will actually open.
            hasPendingCommand = isImageEditing && showDialog != null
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
            // With no dialog, the result equals showWatermark.
            if(showWatermark){
                onResult.invoke(true)
            }else{
                onResult.invoke(false)
            }
        }

    }


    //判断触发保存图片时，是否存在deferredDebt的异步消息
    fun hasDeferredDebtMessage(assetId: String?): Boolean {
        val targetProjectId = projectId

        // 前置条件：有资产、未在生图中、有活跃会话
        if (targetProjectId != null && !_isGenerating.value && !assetId.isNullOrBlank()) {

            // 查找assetId所在的会话
            val isLoaded = when (val currentState = (_uiState.value as? UIState.Content)?.renderState) {
                is ConversationViewState.SingleImage -> {
                    // The asset counts only if it is the conversation on screen and has finished
                    // loading.
                    currentState.conversationId == assetId &&
                        currentState.conversation.displayStatus is GenerationState.LoadedState
                }

                is ConversationViewState.MultiImageSingleView -> {
                    // In single view, only the conversation currently shown is checked, even if
                    // others in the list match.
                    if (currentState.currentProjectId == assetId) {
                        currentState.conversations.find { it.conversationId == assetId }
                            ?.displayStatus is GenerationState.LoadedState
                    } else false
                }

                is ConversationViewState.MultiImageGrid -> {
                    currentState.conversations.find { it.conversationId == assetId }
                        ?.displayStatus is GenerationState.LoadedState
                }

                null -> false
            }

            // 获取延迟消息
            if (isLoaded) {
                val projectManager = Picchi.cases.projectManager
                val messageIds: List<String>? = listOf(assetId)
                // An empty project id cannot key projectCases, so this returns false and logs a
                // warning.
                if (targetProjectId.isEmpty()) {
                    PicchiLogger.warn("ProjectManagerCase", "hasDeferredDebtMessageForSave: projectId is empty")
                    return false
                }
                val projectCase = projectManager.projectCases[targetProjectId]
                if (projectCase != null) {
                    val conversationCases = projectCase.conversationCases
                    return if (messageIds != null) {
                        // True when the loaded asset's conversation case reports completed.
                        messageIds.any { conversationCases.get(it)?.isCompleted() == true }
                    } else {
                        projectCase.conversations.value.any { conversationCases.get(it.id)?.isCompleted() == true }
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
        asset: MediaItem2,
        deferredDebtMessageIds: List<String>,
        deferredDebtConversationIds: String?,
        onSaveSuccess: SelectFirstAction,
        showDialog: ConfirmDialogOpener?
    ) {
        
        val activeLivePhoto = ActiveStateHolder.current
        // The holder is cleared before stop(), so it never points at a player that is stopping.
        ActiveStateHolder.current = null
        activeLivePhoto?.stop()

        // Live playback is stopped even when the save is abandoned here for an empty path.
        if (asset.path.isEmpty()) return

        // ===== 避免重复保存 =====
        // 如果已经在保存了，直接返回，避免重复触发保存流程
        if (isImageEditing) {
            // The flag is set only for live media (see below), so this blocks repeat saves of live
            // media only.
            return
        }
        
        // 检查是否需要显示登录引导
        if (!Picchi.initializer.hasBothUrls()) {
            // 没有登录信息,显示登录引导
            eventSink.enabled = true
            // The sink is enabled before emitting, so the login tip is delivered.
            this.eventManager.emitTipEventAsync(PopupState.LoginRequired( AppLoginTrigger.SAVE))
            
            return
        }
        
        // On the deferred path this is cleared only after the success message is appended. If the
        // asset is null or appending fails, it stays set and later live saves return early.
        isImageEditing = asset is MediaItem2.LiveMedia
        
        
        if (deferredDebtMessageIds.isNotEmpty()) {
            // Replacing deferred debts touches project storage, so it runs on IO. The callback is
            // switched back to Main.
            viewModelScope.launch(Dispatchers.IO) {
                // If the project is not loaded, nothing is saved and onSaveSuccess is never
                // called.
                val project = Picchi.cases.projectManager.projectCases[projectId] ?: return@launch
                val result = project.replaceDeferredDebtsAndAppendResultAsset(
                    messageIds = deferredDebtMessageIds,
                    resultAsset = asset,
                    saveToAlbum = true
                )

                if (result.asset != null) {
                    try {
                        // 添加保存成功的消息到会话
                        val agentMessage = agentMessageOrNull(result.asset, Picchi.initializer)

                        val conversation = project.conversationCases.get(conversationId)

                        agentMessage?.let {
                            conversation?.appendAssistantMessage(
                                agentMessage = it,
                                messageId = messageId,
                                timeStamp = System.currentTimeMillis() / 1000
                            )

                            isImageEditing = false
                            hasPendingChanges = true
                        }



                        withContext(Dispatchers.Main) {
                            onSaveSuccess(true, result, deferredDebtMessageIds)
                        }
                    } catch (e: Exception) {
                        // If an exception is thrown here, it is logged only, and onSaveSuccess is
                        // not called.
                        PicchiLogger.error("SolraTroViewModel", "Failed to append save success message", e)
                    }
                } else {
                    // 即使资产为空，也要回调，以便更新 UI 状态
                    withContext(Dispatchers.Main) {
                        // The UI still receives success with a null result, so it can leave its
                        // saving state.
                        onSaveSuccess(true, null, deferredDebtMessageIds)
                    }
                }
            }
            // Deferred debts are saved with saveToAlbum = true, so the watermark dialog is
            // skipped.
            return
        }
        
        // 无延迟消息：直接保存资产
        val saveToAlbumAction = SaveImageToAlbumAction(
            editorViewModel = this,
            imageAsset = asset,
            projectId = projectId,
            conversationId = conversationId,
            eventId = messageId,
            onSaveResult = onSaveSuccess
        )
        
        if(BuildConfig.HIDE_WATERMARK_SWITCH) {
            // Builds with this switch skip the dialog and always save with false.
            saveToAlbumAction.invoke(false)
            return
        }

        confirmWatermarkSave(showDialog, saveToAlbumAction)
    }
}
