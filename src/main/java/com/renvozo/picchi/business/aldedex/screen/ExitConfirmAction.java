/*
 * Zero-argument action that asks AldeDexRootVM to exit, but only when the current
 * AldeDexRootUIState has no active overlay; otherwise it returns without effect. It reads the
 * State value each time it runs, so the check follows the latest UI state and not the state at
 * construction.
 */
package com.renvozo.picchi.business.aldedex.screen;

import androidx.compose.runtime.State;

import com.renvozo.library.account.activity.login.QrLoginCallback;
import com.renvozo.picchi.business.aldedex.viewmodel.AldeDexRootVM;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.aldedex.AldeDexRootUIState;

import navigation.OverlayNavController;

public final class ExitConfirmAction implements Function0 {
    public final AldeDexRootVM viewModel;
    public final State<AldeDexRootUIState> uiState;
    public final OverlayNavController launcher;

    public ExitConfirmAction(AldeDexRootVM aldeDexRootVM, State<AldeDexRootUIState> uiState, OverlayNavController overlayNavController) {
        this.viewModel = aldeDexRootVM;
        this.uiState = uiState;
        this.launcher = overlayNavController;
    }

    @Override
    public final Object invoke() {
        // Nothing to do while an overlay is still shown
        if (this.uiState.getValue().activeOverlay != null) {
            return Unit.INSTANCE;
        }
        // The launcher and the constant 1 go into a QrLoginCallback, which requestExit receives
        // together with a false flag.
        QrLoginCallback callback = new QrLoginCallback(this.launcher, 1);
        this.viewModel.requestExit(false, callback);
        return Unit.INSTANCE;
    }
}
