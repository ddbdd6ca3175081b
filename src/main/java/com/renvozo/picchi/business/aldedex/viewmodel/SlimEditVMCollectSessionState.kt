/*
 * Copies the session's hasDoEffect into the slim UI state's canRecover on every emission,
 * suspending while it collects.
 */
package com.renvozo.picchi.business.aldedex.viewmodel

import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import kotlinx.coroutines.flow.update

internal suspend fun SlimEditVM.collectSessionState() {
    AldeDexSessionUseCase.state.collect { session ->
        uiState.update { it.copy(canRecover = session.hasDoEffect) }
    }
}
