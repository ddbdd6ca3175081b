/*
 * Holds the Compose state for the LoRA model creation screens and connects the album picker, the
 * LoRA manager, toasts and analytics. The init block subscribes to the manager's item, balance,
 * trial and active-task flows and copies each value into a mutableStateOf field that the UI reads.
 * User actions call methods that change that state, and most of them launch manager calls in
 * viewModelScope, several wrapped in the loading HUD. As an AlbumInterceptor it receives the
 * selected photo pairs through onGroupsSelected and the end of a submission through reset. reset
 * returns the screen to the setting list and sets creationVisible, so retentionPopup can offer a
 * material when the user leaves. Edits are held in editingLora until confirmLoraEdit writes them
 * into the manager's items and saves them.
 */
package com.renvozo.picchi.business.lora.viewmodel

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvozo.picchi.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import androidx.core.app.NotificationManagerCompat

import agent.display.V2MaterialDisplay
import app.album.mode.LoraPhotoItem
import app.album.model.AlbumInterceptor
import app.main.MainApplication

import com.renvozo.picchi.Picchi
import com.renvozo.picchi.basic.OperationResult
import com.renvozo.picchi.basic.PicchiLogger
import com.renvozo.picchi.business.lora.usecase.LoraDetector
import com.renvozo.picchi.business.lora.view.settinglist.isTaskRunning
import com.renvozo.picchi.business.home.model.MaterialItemType
import com.renvozo.picchi.business.main.lora.LoraItemSnapshot
import com.renvozo.picchi.business.main.lora.LoraRewardGrantResult
import com.renvozo.picchi.business.main.lora.LoraReplyPopupRes
import com.renvozo.picchi.business.main.lora.LoraTrialCheckRes
import com.renvozo.picchi.business.main.lora.TrainState
import com.renvozo.picchi.business.main.popup.StyleDnaCreationRetentionPopupItem
import com.renvozo.picchi.business.settings.SettingsRepo
import com.renvozo.picchi.foundation.components.LoadingHudState
import com.renvozo.picchi.foundation.initial.initializers.TopBannerViewFactory
import com.renvozo.picchi.foundation.service.VipManager
import com.renvozo.picchi.foundation.util.AnalyticsUtil
import com.renvozo.picchi.foundation.util.PageUseDurationAnalyticsUtil
import com.renvozo.picchi.foundation.util.SafeLogger

import toast.ToastRequest
import toast.ToastUtil

/**
 * LoRA creation view model.
 */
class LoraViewModel(
    initialType: LoraCreationViewType,
    initialRetryTaskId: String?,
    val fromType: LoraFromType
) : ViewModel(), AlbumInterceptor {

    /**
     * The no-argument constructor opens the setting list with no retry task and records HOME as
     * the entry point.
     */
    constructor() : this(LoraCreationViewType.SETTING_LIST, null, LoraFromType.HOME)

    /**
     * retryLoraCreation sets this to the task being retried, and onAlbumFinishLoraCreation sets it
     * back to null once a creation is submitted.
     */
    val retryTaskId = mutableStateOf(initialRetryTaskId)

    /** Upload popup visibility. */
    val uploadPopupVisible = mutableStateOf(false)

    /** Creation popup visibility. */
    val creationPopupVisible = mutableStateOf(false)

    /** Selected photo groups. */
    val selectedGroups = mutableStateOf<List<Pair<LoraPhotoItem?, LoraPhotoItem?>>>(emptyList())

    /** Selected index. */
    val selectedIndex = mutableStateOf(LoraIndex(0, 0))

    /** LoRA list. */
    val loraList = mutableStateOf<List<LoraItemSnapshot>>(emptyList())

    /** Current view type. */
    val viewType = mutableStateOf(initialType)

    /** Whether the push notification prompt should be shown. */
    val showNotificationPrompt = mutableStateOf(false)

    /** Generate count. */
    val generateCount = mutableStateOf<Int?>(null)

    /** Remaining count. */
    private val remainingCount = mutableStateOf<Int?>(null)

    /** Trial check response. */
    val trialState = mutableStateOf<LoraTrialCheckRes?>(null)

    /** 是否正在请求免费试用额度。 */
    val claimLoading = mutableStateOf(false)
    /**
     * claimTrialReward sets this back to false on both its success and error branches.
     */
    fun setClaimLoading(value: Boolean) {
        claimLoading.value = value
    }

    /** Upload progress. */
    val uploadProgress = mutableStateOf(0.0)

    /** Whether upload is running. */
    val isUploading = mutableStateOf(false)

    /** Whether retry request is running. */
    val isRetrying = mutableStateOf(false)

    /** Whether the creation popup is visible. */
    val creationVisible = mutableStateOf(false)
    fun setCreationVisible(value: Boolean) {
        creationVisible.value = value
    }

    /** The material the retention popup offered, while its album (lora_retention_album) is open. */
    val retentionMaterial = mutableStateOf<V2MaterialDisplay?>(null)

    /**
     * Leaving the page after a model was submitted (creationVisible) offers one of the server's
     * retention materials, picked at random among those with every field the popup shows; with
     * none the page just closes and the offer is dropped.
     */
    fun retentionPopup(): StyleDnaCreationRetentionPopupItem? {
        // Without a submitted model, no offer is made and no exposure event is logged.
        if (!creationVisible.value) return null
        // A popup is kept only when its id, title, description, cover image and button text are
        // all non-blank. SOP items need nothing more. PROMPT items also need non-blank prompt
        // text, and UNKNOWN types are dropped. For example, a PROMPT item whose promptMaterial is
        // null fails, because null == true is false.
        val popup = Picchi.mainCase.popupManager.popups.value.filter {
            it.id.isNotBlank() && it.title.isNotBlank() && it.description.isNotBlank() && it.coverImage.isNotBlank() &&
                it.buttonText.isNotBlank() && when (MaterialItemType.fromAgentItemType(it.type)) {
                    MaterialItemType.SOP -> true
                    MaterialItemType.PROMPT -> it.promptMaterial?.promptText?.isNotBlank() == true
                    MaterialItemType.UNKNOWN -> false
                }
        }.randomOrNull()
        // Clearing creationVisible when nothing qualifies makes any later call return null at the
        // first check. The exposure event carries the id of the material that was picked.
        if (popup == null) setCreationVisible(false)
        else AnalyticsUtil.trackEventWithParams("lora_leave_pop_exp", mapOf("material_id" to popup.id))
        return popup
    }

    /** Whether push notification was selected during creation. */
    val pushNotificationSelected = mutableStateOf(false)

    /** Whether pending state should be cleared. */
    val resetPending = mutableStateOf(false)

    /** Pending LoRA id. */
    val pendingLoraId = mutableStateOf<String?>(null)

    /** Pending item id. */
    val pendingItemId = mutableStateOf<String?>(null)

    /** Task id awaiting removal confirmation. */
    val editingLoraId = mutableStateOf<String?>(null)

    val removingLoraId = mutableStateOf<String?>(null)

    /** Editing LoRA snapshot for the edit sheet. */
    val editingLora = mutableStateOf<LoraItemSnapshot?>(null)

    /** The edit sheet's default-model mark can be set for a trained model only. */
    val isLoraNameEnabled = derivedStateOf { editingLora.value?.status is TrainState.Success }

    /** The colour guide over the edit sheet. */
    val isColorStyleGuideVisible = mutableStateOf(false)
    fun updateEditingLora(item: LoraItemSnapshot) { editingLora.value = item }
    fun showColorStyleGuide() { isColorStyleGuideVisible.value = true }
    fun dismissColorStyleGuide() { isColorStyleGuideVisible.value = false }
    /**
     * Closing the sheet drops both the shown snapshot and the draft, and it hides the colour guide
     * so the guide cannot stay open after the sheet closes.
     */
    fun dismissEditAlert() { editingLora.value = null; editingDraft = null; dismissColorStyleGuide() }
    fun cancelEditAlert() = dismissEditAlert()
    /**
     * confirmLoraEdit clears editingLora and editingDraft itself, so confirming closes the sheet
     * just as dismissing does.
     */
    fun confirmEditAlert() = confirmLoraEdit()

    /** Selected task id. */
    var selectedTaskId: String? = null

    /** Last task id. */
    var lastTaskId: String? = null

    /** Setting list visibility. */
    val settingListVisible = mutableStateOf(true)

    /** Loading visibility. */
    val loadingVisible = mutableStateOf(false)

    /** Appeal reply popup UI state (null = hidden). */
    val appealReply = mutableStateOf<LoraReplyPopupUiState?>(null)

    /// 本 ViewModel 已提示过的项目集合，防止重复弹窗。
    private val promptedProjects = mutableSetOf<String>()

    /** LoRA detector. */
    val loraDetector = LoraDetector()

    var hasPendingCheck: Boolean = false

    /** Editing snapshot, cleared once the edit is confirmed or the item is removed. */
    var editingDraft: LoraItemSnapshot? = null

    init {
        viewModelScope.launch {
            // Each emission replaces loraList. The setting list is visible only when more than one
            // item is running: two running tasks give true, and one gives false.
            Picchi.mainCase.loraManager.hintItems.collect { list ->
                loraList.value = list
                val visibleItems = list.count { item -> item.isTaskRunning() }
                settingListVisible.value = visibleItems > 1
                // 列表非空且不在创建列表视图时，切回设置列表视图。
                if (list.isNotEmpty() && viewType.value != LoraCreationViewType.CREATION_LIST) {
                    setViewType(LoraCreationViewType.SETTING_LIST)
                }
            }
        }
        viewModelScope.launch {
            // The balance is converted with toInt, and generateCount stays null until the flow
            // first emits. remainingCount below follows the same pattern.
            Picchi.mainCase.agentTokenBalanceFlow.collect { amount ->
                generateCount.value = amount.toInt()
            }
        }
        viewModelScope.launch {
            Picchi.mainCase.loraTimeBalanceFlow.collect { amount ->
                remainingCount.value = amount.toInt()
            }
        }
        viewModelScope.launch {
            // trialState mirrors the manager's startedFlow and stays null until that flow first
            // emits.
            Picchi.mainCase.loraManager.startedFlow.collect { state ->
                trialState.value = state
            }
        }
        viewModelScope.launch {
            Picchi.mainCase.loraManager.activeTask.collect { item ->
                if (item != null) {
                    // Progress arrives as a percentage and is scaled into the range 0 to 1. For
                    // example, 45 becomes 0.45, and 130 is clamped to 1.0. A null active task
                    // means no upload is running.
                    uploadProgress.value = (item.progress / 100.0).coerceIn(0.0, 1.0)
                    isUploading.value = true
                } else {
                    isUploading.value = false
                }
            }
        }
        // VIP 状态变化时刷新奖励数据
        viewModelScope.launch {
            VipManager.tabEvents.collect {
                Picchi.mainCase.requestRewardData()
            }
        }
        // 初始化时请求一次奖励数据。
        viewModelScope.launch {
            try {
                // An exception from this first request is swallowed, so the screen opens without
                // reward data and the exception does not propagate out of the coroutine.
                Picchi.mainCase.requestRewardData()
            } catch (e: Exception) {}
        }
        // 查询申诉回复弹窗，每个项目仅弹窗一次。
        viewModelScope.launch {
            // activeProjectId holds the whole reply response. Any result that is not a
            // LoraReplyPopupRes, null included, ends the coroutine without a popup.
            val activeProjectId = Picchi.mainCase.projectManager.getLoraReplyPopup() as? LoraReplyPopupRes ?: return@launch
            // The popup is shown only when hasPopup is set, the taskId is non-empty and replyPopup
            // is present.
            if (activeProjectId.hasPopup && activeProjectId.taskId.isNotEmpty()) {
                val reply = activeProjectId.replyPopup ?: return@launch
                // rewardSuccess is true only for an exact SUCCESS grant result, and
                // dismissAppealReply reports it as has_reward.
                val rewardSuccess = reply.rewardGrantResult == LoraRewardGrantResult.SUCCESS
                appealReply.value = LoraReplyPopupUiState(
                    reply = reply.reply,
                    taskId = activeProjectId.taskId,
                    rewardSuccess = rewardSuccess
                )
                // add returns true only for a taskId not yet in the set, so consume is sent at
                // most once per task for this ViewModel instance.
                if (promptedProjects.add(activeProjectId.taskId)) {
                    Picchi.mainCase.projectManager.consumeLoraReplyPopup(activeProjectId.taskId)
                }
            }
        }
    }

    /**
     * The prompt is shown only when notifications are off at the system level and the user has not
     * already chosen. The key read here is the same one markPushNotificationSelected writes. When
     * both conditions hold, the prompt appears 800 ms after the check.
     */
    private suspend fun checkNotificationPermission() {
        val context = MainApplication.instance
        val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        val hasSelected = SettingsRepo.prefs2.getBoolean(
            "has_select_push_notification_when_creation_lora",
            false
        )
        if (!notificationsEnabled && !hasSelected) {
            delay(800)
            showNotificationPrompt.value = true
        }
    }

    /**
     * Resolve string resource name to localized text.
     */
    private fun resolveStringResource(resName: String?): String? {
        if (resName.isNullOrBlank()) return null
        val context = MainApplication.instance
        // getIdentifier returns 0 when the app package has no string resource of that name. In
        // that case the result is null, so the caller's errMsg fallback yields null.
        val resId = context.resources.getIdentifier(resName, "string", context.packageName)
        return if (resId != 0) context.getString(resId) else null
    }

    /**
     * Update view type.
     *
     * @param type Target view type.
     */
    fun setViewType(type: LoraCreationViewType) {
        viewType.value = type
    }

    /**
     * Show toast message.
     */
    fun showToast(message: String) {
        // Every toast from this ViewModel is drawn as a top banner through TopBannerViewFactory.
        val request = ToastRequest().apply {
            this.text = message
            viewFactory = TopBannerViewFactory()
        }
        ToastUtil.show(request)
    }

    /**
     * The steps run in this order: report album page entry, clear the retry task and the selected
     * pairs, return to the setting list, close the upload popup, and set creationVisible so a
     * later retentionPopup can offer a material. The notification check runs last, in its own
     * coroutine.
     */
    fun onAlbumFinishLoraCreation() {
        PageUseDurationAnalyticsUtil.onAlbumPageEntered(fromType.getAlbumEnterFrom())
        PageUseDurationAnalyticsUtil.pendingPage = null
        retryTaskId.value = null
        selectedGroups.value = emptyList()
        setViewType(LoraCreationViewType.SETTING_LIST)
        setUploadPopupVisible(false)
        setCreationVisible(true)
        viewModelScope.launch {
            checkNotificationPermission()
        }
    }

    /** The album calls reset() once the pairs it was given have been submitted for creation. */
    override fun reset() = onAlbumFinishLoraCreation()

    /**
     * Cancel LoRA creation.
     *
     * @param taskId Task id.
     */
    fun cancelLoraCreation(taskId: String) {
        // The HUD is dismissed in finally, so it closes on both success and failure. Errors are
        // only logged.
        viewModelScope.launch {
            try {
                LoadingHudState.show(hudLoadingType = 3)
                Picchi.mainCase.loraManager.cancelGenerateLora(taskId)
            } catch (e: Exception) {
                SafeLogger.error("LoraViewModel", "cancelLoraCreation error: ${e.message}", null)
            } finally {
                LoadingHudState.dismiss()
            }
        }
    }

    /**
     * Handle selected photo groups from album.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onGroupsSelected(selectedGroups: ArrayList<*>) {
        PageUseDurationAnalyticsUtil.onAlbumPageEntered(
            fromType.getAlbumEnterFrom()
        )
        PageUseDurationAnalyticsUtil.pendingPage = null

        // The unchecked cast assumes the album passes a list of photo pairs. An empty selection
        // also clears the detector's cache before the upload popup closes.
        this.selectedGroups.value = selectedGroups as List<Pair<LoraPhotoItem?, LoraPhotoItem?>>
        if (selectedGroups.isEmpty()) {
            loraDetector.clearCache()
        }
        setUploadPopupVisible(false)
    }

    /**
     * Claim trial reward.
     */
    fun claimTrialReward() {
        viewModelScope.launch {
            // Both results stop claimLoading and show a toast; only the message differs.
            val result = Picchi.mainCase.loraManager.claimLoraTrial()
            when (result) {
                is OperationResult.SuccessResult -> {
                    setClaimLoading(false)
                    showToast(MainApplication.instance.getString(2131953649))
                }
                is OperationResult.ErrorResult -> {
                    setClaimLoading(false)
                    showToast(MainApplication.instance.getString(2131953648))
                }
            }
        }
    }

    /**
     * Reset pending states.
     */
    fun resetPendingState() {
        // This clears the pending LoRA id, selectedTaskId and resetPending, but it leaves
        // pendingItemId alone. onBackFromCreation clears pendingItemId itself.
        pendingLoraId.value = null
        selectedTaskId = null
        resetPending.value = false
    }

    /**
     * Confirm LoRA edit.
     */
    fun confirmLoraEdit() {
        val editing = editingLora.value ?: return
        val item = Picchi.mainCase.loraManager.findTaskByTaskId(editing.taskId)
        // The colour flag is false unless the snapshot is a trained model. The confirm event is
        // logged only when the flag differs from the stored task or no stored task exists.
        val useWholeColor = (editing.status as? TrainState.Success)?.useWholeColor ?: false
        if (item == null || useWholeColor != item.useWholeColor) {
            val params = mapOf("lora_id" to editing.getRecordIdText())
            AnalyticsUtil.trackEventWithParams("clone_color_confirm_click", params)
        }
        viewModelScope.launch {
            val loraManager = Picchi.mainCase.loraManager
            // Changes are written onto the manager's own item, so saveUpdateItem persists the
            // edited object. If no item matches the taskId, nothing is saved.
            val target = loraManager.items
                .firstOrNull { it.taskId == editing.taskId }
            if (target != null) {
                val successStatus = editing.status as? TrainState.Success
                if (successStatus != null) {
                    target.useWholeColor = successStatus.useWholeColor
                }
                if (target.title != editing.name) {
                    target.title = editing.name
                }
                // Marking a model as default clears isDefault on every other item, which leaves at
                // most one default. Unmarking touches only the target.
                if (editing.isDefault) {
                    loraManager.items.forEach { item ->
                        item.isDefault = item.taskId == editing.taskId
                    }
                } else if (target.isDefault) {
                    target.isDefault = false
                }
                // prioritizeDefaultTask and refreshValidLoraList run after the flags change, so
                // both see the new default before the item is saved.
                loraManager.prioritizeDefaultTask()
                loraManager.refreshValidLoraList()
                loraManager.saveUpdateItem(target)
            }
        }
        // The toast and the sheet reset happen immediately, before the launched coroutine runs, so
        // the sheet closes whether or not a matching item is found.
        showToast(MainApplication.instance.getString(R.string.lora_edit_saved))
        editingLora.value = null
        settingListVisible.value = true
        setLoadingVisible(false)
        editingDraft = null
    }

    /**
     * Confirm removing created LoRA.
     */
    fun confirmRemoveCreatedLora() {
        // The id is read and cleared first, so a second confirm returns early without another
        // delete.
        val taskId = editingLoraId.value ?: return
        editingLoraId.value = null
        editingDraft = null
        val item = Picchi.mainCase.loraManager.findTaskByTaskId(taskId)
        val params = mapOf(
            "lora_id" to (item?.fileId ?: 0L).toString()
        )
        AnalyticsUtil.trackEventWithParams("clone_delete_click", params)
        viewModelScope.launch {
            try {
                LoadingHudState.show(hudLoadingType = 3)
                Picchi.mainCase.loraManager.deleteLora(taskId)
            } catch (e: Exception) {
                SafeLogger.error("LoraViewModel", "confirmRemoveCreatedLora error: ${e.message}", null)
            } finally {
                LoadingHudState.dismiss()
            }
        }
    }

    /**
     * Back from creation view.
     */
    fun onBackFromCreation() {
        // Unlike onAlbumFinishLoraCreation, this keeps selectedGroups and retryTaskId. It only
        // closes the popup and clears the push choice and pending state.
        PageUseDurationAnalyticsUtil.onAlbumPageEntered(
            fromType.getAlbumEnterFrom()
        )
        setUploadPopupVisible(false)
        pushNotificationSelected.value = false
        pendingItemId.value = null
        resetPendingState()
        PageUseDurationAnalyticsUtil.pendingPage = null
    }

    /**
     * Check whether selected groups contain any photo.
     */
    fun hasSelectedGroups(): Boolean {
        // A pair with both slots null counts as empty. For example, [(null, null)] gives false,
        // and [(null, photo)] gives true.
        return selectedGroups.value.any { it.first != null || it.second != null }
    }

    /**
     * Get remaining count.
     */
    fun getRemainingCount(): Int? {
        // remainingCount is private, so this getter is its only read access. It returns null until
        // the time-balance flow emits.
        return remainingCount.value
    }

    /**
     * Dismiss appeal reply popup.
     */
    fun dismissAppealReply() {
        // The click event is sent only while a reply is shown, so dismissing with no popup logs
        // nothing.
        appealReply.value?.let { reply ->
            AnalyticsUtil.trackEventWithParams(
                "appeal_reply_click",
                mapOf("has_reward" to if (reply.rewardSuccess) "true" else "false")
            )
        }
        appealReply.value = null
    }

    /**
     * Flag push notification selected.
     */
    fun markPushNotificationSelected() {
        // Persisting the flag stops checkNotificationPermission from showing the prompt again.
        showNotificationPrompt.value = false
        PicchiLogger.info(
            "SettingsRepo",
            "Set hasSelectedPushNotificationWhenCreationLora: true"
        )
        SettingsRepo.prefs2.putBoolean(
            "has_select_push_notification_when_creation_lora",
            true
        )
    }

    /**
     * Handle upload second popup selection.
     */
    fun onUploadSecondPopSelected(index: LoraIndex) {
        AnalyticsUtil.trackEvent("upload_second_pop_click")
        selectedIndex.value = index
        resetPendingState()
        // pendingPage is set to LORA here. onGroupsSelected, onAlbumFinishLoraCreation and
        // onBackFromCreation each set it back to null.
        PageUseDurationAnalyticsUtil.pendingPage = PageUseDurationAnalyticsUtil.Page.LORA
        setUploadPopupVisible(true)
    }

    /**
     * Restore LoRA item.
     */
    fun restoreLoraItem(taskId: String) {
        viewModelScope.launch {
            try {
                LoadingHudState.show(hudLoadingType = 3)
                Picchi.mainCase.loraManager.restoreLora(taskId)
            } catch (e: Exception) {
                SafeLogger.error("LoraViewModel", "restoreLoraItem error: ${e.message}", null)
            } finally {
                LoadingHudState.dismiss()
            }
        }
    }

    /**
     * Retry LoRA creation.
     */
    fun retryLoraCreation(taskId: String) {
        retryTaskId.value = taskId
        // The detector cache is cleared before selectedGroups is rebuilt from the server's retry
        // inputs.
        loraDetector.clearCache()
        viewModelScope.launch {
            isRetrying.value = true
            // A failed fetch is logged and treated as having no inputs, so the creation list opens
            // with no pairs.
            val inputs = try {
                Picchi.mainCase.loraManager.fetchRetryParam(taskId)?.inputs.orEmpty()
            } catch (e: Exception) {
                SafeLogger.error("LoraViewModel", "fetchRetryParam error: ${e.message}", null)
                emptyList()
            }
            // Each input becomes a before/after pair built from local paths. For each photo,
            // errorMessage is used when present; otherwise errMsg is looked up as a string
            // resource name.
            val photos = inputs.map { input ->
                Pair(
                    LoraPhotoItem(
                        path = input.before.localPath,
                        mediaId = null, creationTime = null, featureVector = null,
                        errMsg = input.before.errorMessage ?: resolveStringResource(input.before.errMsg)
                    ),
                    LoraPhotoItem(
                        path = input.after.localPath,
                        mediaId = null, creationTime = null, featureVector = null,
                        errMsg = input.after.errorMessage ?: resolveStringResource(input.after.errMsg)
                    )
                )
            }
            SafeLogger.info("LoraViewModel", "lora retry photos count:${photos.size}")
            selectedGroups.value = photos
            selectedIndex.value = LoraIndex(0, 0)
            setViewType(LoraCreationViewType.CREATION_LIST)
            // Only the last pair's after-photo is sent to the detector. It runs in a separate
            // coroutine, so isRetrying clears without waiting for it.
            val afterPath = photos.lastOrNull()?.second?.path
            if (!afterPath.isNullOrEmpty()) {
                viewModelScope.launch {
                    loraDetector.setPreviewResultWhenRetry(afterPath)
                }
            }
            isRetrying.value = false
        }
    }

    /**
     * Retry upload for LoRA.
     */
    fun retryUploadLora(taskId: String) {
        viewModelScope.launch {
            try {
                // Unlike cancel, delete and restore, this call shows no loading HUD, and its
                // errors are only logged.
                Picchi.mainCase.loraManager.retryUploadOriginalImages(taskId)
            } catch (e: Exception) {
                SafeLogger.error("LoraViewModel", "retryUploadLora error: ${e.message}", null)
            }
        }
    }

    /**
     * Submit feedback.
     */
    fun submitFeedback(taskId: String, isSatisfied: Boolean) {
        // The feedback event is logged only when the task is in the current loraList, but
        // selectSatisfyHandler is called either way.
        loraList.value.find { it.taskId == taskId }?.let {
            AnalyticsUtil.trackEventWithParams(
                "clone_effect_feedback_click",
                mapOf(
                    "lora_id" to it.getRecordIdText(),

                    "result" to if (isSatisfied) "满意" else "不满意"
                )
            )

        }

        Picchi.mainCase.loraManager.selectSatisfyHandler(taskId, isSatisfied)
    }

    /**
     * Update upload popup visibility.
     */
    fun setUploadPopupVisible(visible: Boolean) {
        uploadPopupVisible.value = visible
    }

    /**
     * Update creation popup visibility.
     */
    fun setCreationPopupVisible(visible: Boolean) {
        creationPopupVisible.value = visible
    }

    /**
     * Update loading visibility.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingVisible.value = visible
    }
}
