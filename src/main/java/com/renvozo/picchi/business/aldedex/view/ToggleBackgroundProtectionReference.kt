package com.renvozo.picchi.business.aldedex.view

import com.renvozo.picchi.PicchiApplication
import com.renvozo.picchi.R
import com.renvozo.picchi.business.aldedex.model.AldeDexCancelableLoadingTaskType
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.BooleanResultAdapter
import com.renvozo.picchi.business.aldedex.usecase.handler.SlimFaceHandler
import com.renvozo.picchi.business.aldedex.viewmodel.SlimEditViewModel
import com.renvozo.picchi.foundation.util.NetworkMonitor
import java.util.UUID
import app.aldedex.AldeDexCancelableLoadingTask
import toast.ToastUtil

/**
 * Toggles background protection on the slim filter behind a cancelable loading task.
 */
private class ToggleBackgroundProtectionReference(
    private val viewModel: SlimEditViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        val state = viewModel.uiState.value
        val loadingHost = viewModel.loadingHost
        // A running task blocks a second toggle. With no network, a tip is shown and no state is
        // touched.
        if (loadingHost.hasTask()) return
        if (!NetworkMonitor.isNetworkAvailable()) {
            ToastUtil.show(R.string.slimEditNoNetworkTip)
            return
        }
        val enabledBeforeToggle = state.backgroundProtectionEnabled
        // The same id goes to the loading task, the cancel callback and
        // finishBackgroundProtectionToggle.
        val toggleRequestId = UUID.randomUUID().toString()
        viewModel.pendingToggleRequestId = toggleRequestId
        viewModel.enabledBeforeToggle = enabledBeforeToggle
        // Loading text shown while the protection is being applied.
        val loadingText = PicchiApplication.getAppContext().getString(2131953231)
        val started = loadingHost.startCancelableTask(
            AldeDexCancelableLoadingTask(
                AldeDexCancelableLoadingTaskType.SlimBackgroundProtection,
                toggleRequestId,
                loadingText
            )
        ) { viewModel.cancelBackgroundProtection(toggleRequestId) }
        // If the task did not start, the pending id and the previous value are cleared, so no
        // toggle stays recorded as in flight.
        if (!started) {
            viewModel.pendingToggleRequestId = null
            viewModel.enabledBeforeToggle = null
            return
        }
        val onCompletion: (Boolean) -> Unit = { success ->
            viewModel.finishBackgroundProtectionToggle(toggleRequestId, enabled, enabledBeforeToggle, success)
        }
        val renderUseCase = AldeDexSessionUseCase.renderUseCase
        val slimFaceHandler = renderUseCase?.currentHandler as? SlimFaceHandler
        val filter = slimFaceHandler?.filter
        if (filter != null) {
            filter.enableBgProtect(enabled, BooleanResultAdapter(onCompletion))
            return
        }
        // If no SlimFaceHandler filter exists, the toggle finishes at once as a failure, still
        // through finishBackgroundProtectionToggle.
        onCompletion(false)
    }
}
