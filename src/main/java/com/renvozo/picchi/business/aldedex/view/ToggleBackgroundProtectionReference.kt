/*
 * Toggles background protection for SlimEditVM as a (Boolean) -> Unit callback. A tap is dropped
 * while the loading host already has a task or the device is offline. Otherwise a request id is
 * recorded, a cancelable loading task is started, and the SlimFaceHandler filter is asked to
 * switch protection. However it ends, finishBackgroundProtection receives the id, the success
 * flag, the target state and the state before the toggle.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.foundation.ext.getAppString
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.renvozo.picchi.business.aldedex.viewmodel.cancelBackgroundProtection
import com.renvozo.picchi.business.aldedex.viewmodel.finishBackgroundProtection
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditVM
import com.renvozo.picchi.foundation.util.NetworkMonitor
import java.util.UUID
import app.aldedex.AldeDexCancelableLoadingTask
import toast.ToastUtil

internal class ToggleBackgroundProtectionReference(
    private val viewModel: SlimEditVM
) : (Boolean) -> Unit {
    override fun invoke(enabledBeforeTap: Boolean) {
        // BackgroundProtectionPill hands the state from before the tap; the new state is its flip.
        val enabled = !enabledBeforeTap
        val state = viewModel.uiState.value
        val loadingHost = viewModel.loadingHost
        // A running task of any kind blocks the toggle.
        if (loadingHost.hasTask()) return
        if (!NetworkMonitor.isOnline()) {
            ToastUtil.show(R.string.slimEditNoNetworkTip)
            return
        }
        // The previous state is read from uiState, not from the argument; it is what lastEnabled
        // holds and what finishBackgroundProtection receives.
        val enabledBeforeToggle = state.backgroundProtectionEnabled
        val toggleRequestId = UUID.randomUUID().toString()
        // lastType and lastEnabled are set before the task starts and cleared again if it fails to
        // start.
        viewModel.lastType = toggleRequestId
        viewModel.lastEnabled = enabledBeforeToggle
        // Loading text shown while the protection is being applied.
        val loadingText = getAppString(R.string.native_edit_bg_protect_loading)
        // Cancelling the loading task calls cancelBackgroundProtection with this request's id.
        val started = loadingHost.startTask(
            AldeDexCancelableLoadingTask(
                AldeDexCancelableLoadingTaskType.SlimBackgroundProtection,
                toggleRequestId,
                loadingText
            )
        ) { viewModel.cancelBackgroundProtection(toggleRequestId) }
        if (!started) {
            viewModel.lastType = null
            viewModel.lastEnabled = null
            return
        }
        // The completion hops into viewModelScope, whose main dispatcher runs
        // finishBackgroundProtection.
        val onCompletion: (Boolean) -> Unit = { success ->
            viewModel.viewModelScope.launch {
                viewModel.finishBackgroundProtection(toggleRequestId, success, enabled, enabledBeforeToggle)
            }
        }
        val renderUseCase = AldeDexSessionUseCase.renderUseCase
        val slimFaceHandler = renderUseCase?.currentHandler as? SlimFaceHandler
        val filter = slimFaceHandler?.filter
        if (filter != null) {
            // A result code of 0 counts as success; any other code counts as failure.
            filter.enableBgProtect(enabled) { code -> onCompletion(code == 0) }
            return
        }
        // Without a SlimFaceHandler filter, the task is finished at once as failed.
        onCompletion(false)
    }
}
