/*
 * Shows the commit loading indicator only when a sub-edit apply is still running 500 ms after this
 * call, so applies that finish sooner never flash it. The indicator stays hidden while it waits.
 */
package com.renvozo.picchi.business.aldedex.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.aldedex.AldeDexRootUIState
import kotlinx.coroutines.delay

internal suspend fun updateCommitLoading(
    rootUiState: State<AldeDexRootUIState>,
    showCommitLoading: MutableState<Boolean>,
) {
    if (rootUiState.value.isApplyingSubEdit.not()) {
        showCommitLoading.value = false
        return
    }
    showCommitLoading.value = false
    delay(500L)
    if (rootUiState.value.isApplyingSubEdit) {
        showCommitLoading.value = true
    }
}
