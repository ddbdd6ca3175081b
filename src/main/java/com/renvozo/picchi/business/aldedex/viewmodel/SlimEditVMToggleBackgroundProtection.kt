package com.renvozo.picchi.business.aldedex.viewmodel

import app.editreport.EditAnalytics
import app.beltetix.EditEffectRegistry
import toast.ToastUtil
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import kotlinx.coroutines.flow.update

internal suspend fun SlimEditVM.finishBackgroundProtection(
    requestId: String,
    isSuccess: Boolean,
    enabled: Boolean,
    previousEnabled: Boolean,
) {
    // A newer request has replaced this one; ignore the stale result.
    if (lastType != requestId) return
    // On failure the UI goes back to the value held before this request.
    uiState.update { it.copy(backgroundProtectionEnabled = if (isSuccess) enabled else previousEnabled) }
    if (isSuccess) {
        AldeDexSessionUseCase.backgroundProtectionEnabled = enabled
        // Both branches write the flag first, then recompute the session's pro usage.
        AldeDexSessionUseCase.syncState()
        if (enabled) {
            val input = AldeDexSessionUseCase.requireSession()
            val func = EditEffectRegistry.getEffectName("slim_background")
            EditAnalytics.trackFunc("picchi_third_func_enter", func, input)
        }
    } else {
        AldeDexSessionUseCase.backgroundProtectionEnabled = previousEnabled
        AldeDexSessionUseCase.syncState()
    }
    // Clearing lastType makes any further result for this requestId fail the check above.
    lastType = null
    lastEnabled = null
    loadingHost.clearTask(requestId)
    // The failure tip is shown only after this request's loading task is cleared.
    if (!isSuccess) {
        ToastUtil.show(R.string.aldedex_tip_stage_load_failed)
    }
}

/** Cancel of the loading overlay: the pending toggle is dropped, so its late result is ignored. */
internal fun SlimEditVM.cancelBackgroundProtection(requestId: String) {
    if (lastType != requestId) return
    lastType = null
    lastEnabled = null
}
