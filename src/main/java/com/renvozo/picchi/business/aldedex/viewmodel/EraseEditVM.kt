/*
 * Backs the erase panel by mirroring the selected erase item, brush strength and a start-remove
 * flag into its UI state and forwarding each change to AldeDexSessionUseCase. pendingType and
 * retouchTask track one retouch request. completeRetouch and onCleared tear it down the same way:
 * they clear both fields, release the root view model's loading entry and cancel the task.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import androidx.lifecycle.viewModelScope
import app.editreport.EditAnalytics
import app.aldedex.EraseEditUIState
import com.renvozo.picchi.business.main.localretouch.LocalRetouchTask
import com.renvozo.picchi.business.aldedex.model.parseMenuType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.subscription.SubscriptionRepo
import com.renvozo.picchi.foundation.service.VipManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class EraseEditVM(
    internal val loadingHost: AldeDexRootVM,
) : ViewModel() {
    internal val session = AldeDexSessionUseCase
    /**
     * Item name of the retouch now in flight, or null; completeRetouch acts only on a matching
     * name.
     */
    internal var pendingType: String? = null
    internal var retouchTask: LocalRetouchTask? = null

    private val _uiState = MutableStateFlow(EraseEditUIState())
    val uiState = _uiState.asStateFlow()

    init {
        // The render use case's busy flow is true while an AI mask is drawn; without one there is none.
        val busyF = AldeDexSessionUseCase.renderUseCase?.busyFlowReadOnly ?: MutableStateFlow(false)
        // startRemoveEnabled stays false unless the selected item is "EliminateAI" and the busy
        // flow is true.
        busyF.onEach { isBusy ->
            _uiState.update { it.copy(startRemoveEnabled = it.selectedItem == "EliminateAI" && isBusy) }
        }.launchIn(viewModelScope)
        selectType(_uiState.value.selectedItem)
    }

    fun selectType(type: String) {
        EditAnalytics.trackThirdFunc(AldeDexSessionUseCase.requireSession(), type)
        // Read before the update so the current brush strength is re-sent for the new type.
        val strength = _uiState.value.sliderValue
        if (AldeDexSessionUseCase.stateFlow.value.isReady) {
            parseMenuType(type)?.let { AldeDexSessionUseCase.renderUseCase?.selectSubType(it); AldeDexSessionUseCase.syncState() }
        }
        AldeDexSessionUseCase.setEliminateStrength(strength, type)
        _uiState.update {
            // Recomputed here because the init collector runs only when busy changes, not when the
            // item does.
            val isBusy = AldeDexSessionUseCase.renderUseCase?.busyFlowReadOnly?.value ?: false
            val isEraseActive = type == "EliminateAI"
            it.copy(selectedItem = type, startRemoveEnabled = isEraseActive && isBusy)
        }
    }

    fun completeRetouch(requestItem: String, notifyCancel: Boolean): Boolean {
        // A stale or repeated call returns false; e.g. after one successful call for
        // "EliminateAI", pendingType is null, so a second call is ignored.
        if (pendingType != requestItem) return false
        val task = retouchTask
        pendingType = null
        retouchTask = null
        loadingHost.clearTask(requestItem)
        // The remote task is cancelled only when the caller asks for it and an id was assigned.
        if (notifyCancel && task != null) {
            task.cancelled = true
            task.remoteTaskId?.let(task::cancelCreatedTask)
        }
        return true
    }

    /**
     * Same teardown as completeRetouch, but without a name check, and the task is always
     * cancelled.
     */
    override fun onCleared() {
        val requestItem = pendingType
        val task = retouchTask
        pendingType = null
        retouchTask = null
        requestItem?.let(loadingHost::clearTask)
        if (task != null) {
            task.cancelled = true
            task.remoteTaskId?.let(task::cancelCreatedTask)
        }
        super.onCleared()
    }

    /** Brush size slider (0..100): the eraser's pen width. */
    fun updateSliderValue(value: Float) {
        _uiState.update { it.copy(sliderValue = value) }
        AldeDexSessionUseCase.setEliminateStrength(value, _uiState.value.selectedItem)
    }

    fun cancel() = AldeDexSessionUseCase.cancelPageQuietly(AldeDexPage.Erase)

    fun confirm(activity: FragmentActivity) {
        // 非会员且渲染状态开启 AI 擦除 Pro 时走订阅入口，否则直接应用擦除页
        // Without a render use case the state is null, which counts as no Pro eraser.
        val renderState = session.renderUseCase?.handlerFlowReadOnly?.value
        if (!SubscriptionRepo.isVipEffective() && !SubscriptionRepo.isVipRestricted() && renderState?.hasAiEraserPro == true) {
            VipManager.showSubscriptionEntry(activity, 7, materialId = mapOf("func" to "eraser-ai"))
        } else {
            AldeDexSessionUseCase.applyPage(AldeDexPage.Erase)
        }
    }
}
