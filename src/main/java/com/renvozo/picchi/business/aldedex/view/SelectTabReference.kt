/*
 * Handles a tab choice as a (String) -> Unit callback on AldeDexRootVM. Choices are ignored while
 * a sub-edit is being applied or the session is not ready; otherwise each choice is reported to
 * EditAnalytics and then acted on. "RestoreBrush" starts the restore brush. "ManualRetouch" resets
 * manual retouch, first leaving an active restore brush. Any other value is only reported.
 */
package com.renvozo.picchi.business.aldedex.view

import com.renvozo.mtimagekit.param.MTIKManagerMode
import com.renvozo.mtimagekit.param.MTIKViewCapabilityType
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.usecase.AldeDexSessionUseCase
import com.renvozo.picchi.business.aldedex.usecase.handler.RestoreBrushHandler
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import app.editreport.EditAnalytics

internal class SelectTabReference(
    private val viewModel: AldeDexRootVM
) : (String) -> Unit {
    override fun invoke(destination: String) {
        val state = viewModel.uiState.value
        // Returning here also skips the analytics report.
        if (state.isApplyingSubEdit || !state.isSessionReady) return

        EditAnalytics.reportTabEnter(viewModel.input, destination)
        if (destination == "RestoreBrush") {
            viewModel.startRestoreBrush()
        } else if (destination == "ManualRetouch") {
            // Three paths lead to resetManualRetouch: directly when the restore brush is inactive,
            // after an in-place teardown when its handler has undo or redo history, and through
            // cancelPage otherwise.
            if (AldeDexSessionUseCase.isRestoreBrushActive()) {
                val renderUseCase = AldeDexSessionUseCase.renderUseCase
                if (renderUseCase != null && renderUseCase.currentHandler is RestoreBrushHandler) {
                    val hState = renderUseCase.handlerStateFlow.value
                    // With history present, the handler is taken back to the main mode here
                    // instead of the page being cancelled.
                    if (hState.canUndo || hState.canRedo) {
                        AldeDexSessionUseCase.cancelChromeSync()
                        // The render use case is read again after cancelChromeSync rather than
                        // reusing renderUseCase, so the teardown acts on whatever instance is
                        // current at that point.
                        val currentRenderUseCase = AldeDexSessionUseCase.renderUseCase
                        if (currentRenderUseCase != null) {
                            currentRenderUseCase.displayView?.recoverOriginalView(false)
                            val handler = currentRenderUseCase.currentHandler as? RestoreBrushHandler
                            if (handler != null) {
                                // Without a filter, the handler's own resetToMainMode(true) does
                                // the work; with one, the steps below are applied one at a time.
                                if (handler.filter == null) {
                                    handler.resetToMainMode(true)
                                } else {
                                    // Leave smear editing and hand the canvas back to the main mode.
                                    handler.filter?.setInAlphaSmearMode(false)
                                    // The filter is unselected in the manager's chain by its
                                    // filterUUID after selection is disabled.
                                    handler.filter?.setSelectEnable(false)
                                    handler.filter?.let { filter ->
                                        handler.manager?.filterChain?.unSelectFilter(filter.filterUUID)
                                    }
                                    handler.displayView?.setShowMagnifier(false)
                                    handler.displayView?.setPaintMask(false)
                                    // The manager is switched to MTIK_MODE_MAIN, the three
                                    // background move capabilities are enabled and render control
                                    // is disabled, all before processEffect(false).
                                    handler.manager?.setFEMode(MTIKManagerMode.MTIK_MODE_TYPE.MTIK_MODE_MAIN)
                                    handler.manager?.setFEViewCapability(
                                        MTIKViewCapabilityType.MTIKViewCapabilityTypeBgMove,
                                        true
                                    )
                                    handler.manager?.setFEViewCapability(
                                        MTIKViewCapabilityType.MTIKViewCapabilityTypeBgSignedMove,
                                        true
                                    )
                                    handler.manager?.setFEViewCapability(
                                        MTIKViewCapabilityType.MTIKViewCapabilityTypeBgDoubleMove,
                                        true
                                    )
                                    handler.manager?.setFEViewCapability(
                                        MTIKViewCapabilityType.MTIKViewCapabilityTypeRenderControl,
                                        false
                                    )
                                    handler.manager?.processEffect(false)
                                }
                            }
                        }
                        // syncState runs even when no render use case or handler was found, and
                        // the early return skips cancelPage.
                        AldeDexSessionUseCase.syncState()
                        viewModel.resetManualRetouch()
                        return
                    }
                }
                // Also reached when the current handler is not RestoreBrushHandler; in that case
                // the reset runs in the callback handed to cancelPage.
                AldeDexSessionUseCase.cancelPage(AldeDexPage.RestoreBrush) { viewModel.resetManualRetouch() }
            } else {
                viewModel.resetManualRetouch()
            }
        }
    }
}
