/*
 * Backs the adjust panel. Picking an item points the shared session's renderer at that sub-type
 * and loads the item's current value into the UI state. Drag flags decide whether one delayed
 * resend of the chosen value is launched. All editing state lives in AldeDexSessionUseCase; this
 * view model keeps only the selected item, its value and the resend bookkeeping.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editreport.EditAnalytics
import app.aldedex.AdjustEditUIState
import com.renvozo.picchi.business.aldedex.model.parseMenuType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AdjustEditVM : ViewModel() {
    internal val session = AldeDexSessionUseCase
    internal val stateFlow = MutableStateFlow(AdjustEditUIState())
    val uiState = stateFlow.asStateFlow()

    /**
     * Set by callers while a drag is under way; scheduleFirstDragIdleResend reads it and always
     * clears it.
     */
    var pendingDrag = false
    /**
     * Private and never reset here, so at most one resend is ever scheduled per view model, even
     * after cancelResend.
     */
    private var resendScheduled = false
    private var resendJob: Job? = null

    init { selectItem(stateFlow.value.selectedItem) }

    fun selectItem(type: String) {
        EditAnalytics.trackThirdFunc(AldeDexSessionUseCase.requireSession(), type)
        if (AldeDexSessionUseCase.stateFlow.value.isReady) {
            parseMenuType(type)?.let { AldeDexSessionUseCase.renderUseCase?.selectSubType(it) }
            AldeDexSessionUseCase.syncState()
        }
        stateFlow.update {
            val values = AldeDexSessionUseCase.getCurrentAdjustValues()
            // Item names other than these four show 0f.
            val value = when (type) {
                "Exposure" -> values.exposure
                "Brightness" -> values.brightness
                "Contrast" -> values.contrast
                "Saturation" -> values.saturation
                else -> 0f
            }
            it.copy(selectedItem = type, currentValue = value)
        }
    }

    fun cancelResend() {
        resendJob?.cancel()
        resendJob = null
    }

    fun scheduleFirstDragIdleResend() {
        // Only the first idle after a drag schedules a resend.
        if (pendingDrag && !resendScheduled) {
            resendScheduled = true
            val value = stateFlow.value.currentValue
            val type = stateFlow.value.selectedItem
            resendJob = viewModelScope.launch {
                FirstDragIdleResendBlock(this@AdjustEditVM, type, value).invoke(this)
            }
        }
        pendingDrag = false
    }
}
