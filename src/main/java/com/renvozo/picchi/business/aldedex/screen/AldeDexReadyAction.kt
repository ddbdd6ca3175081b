/*
 * Runs when rendering is ready and either sends the user to the next page of the edit session or
 * finishes it. The view model's current UI state picks the route, and the session use case opens
 * or loads the pages. A new AldeDexOutputHandler is built on each call, so results reach the view
 * model and the navigation controller.
 */
package com.renvozo.picchi.business.aldedex.screen

import com.renvozo.picchi.business.home.views.HomeAldeDexAction
import com.renvozo.picchi.business.aldedex.model.AldeDexPage
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM
import com.renvozo.picchi.business.aldedex.viewmodel.NativeBodyShapeCallback
import com.renvozo.picchi.business.aldedex.viewmodel.NativePageCallback
import overlay.OverlayNavController

class AldeDexReadyAction(
    private val viewModel: AldeDexRootVM,
    private val navController: OverlayNavController,
) : () -> Unit {
    override fun invoke() {
        val onOutput = AldeDexOutputHandler(viewModel, navController)
        val sessionUseCase = viewModel.sessionUseCase
        val uiState = viewModel.mutableUiState
        // Nothing happens while the state is busy or not yet ready.
        if (!uiState.value.isBusy && uiState.value.isReady) {
            // A current page of RestoreBrush maps to null, and so does a null current page, so
            // both take the first branch.
            when (val page = uiState.value.currentPage.takeIf { it != AldeDexPage.RestoreBrush }) {
                null -> if (sessionUseCase.isSessionActive()) {
                    if (sessionUseCase.isPageLoaded(AldeDexPage.RestoreBrush)) {
                        sessionUseCase.openPage(AldeDexPage.RestoreBrush, HomeAldeDexAction(onOutput, viewModel, 1))
                    } else {
                        sessionUseCase.loadPage(AldeDexPage.RestoreBrush, NativePageCallback(onOutput, viewModel))
                    }
                } else {
                    // With no active session, the output is built at once and handled as if the
                    // session had ended.
                    onOutput(viewModel.buildOutput())
                }
                // The state is read again here, so if it changed since the match, a different page
                // may be opened.
                AldeDexPage.BodyShape -> if (uiState.value.isReady) {
                    uiState.value.currentPage?.let {
                        if (it == AldeDexPage.BodyShape) {
                            sessionUseCase.openBodyShape(NativeBodyShapeCallback(viewModel))
                        } else {
                            sessionUseCase.openPage(it, null)
                        }
                    }
                }
                else -> sessionUseCase.openPage(page, null)
            }
        }
    }
}
