/*
 * Click handler that either closes an open preview or submits the current selection, deciding from
 * the latest album UI state each time it runs.
 */
package com.renvozo.picchi.business.album.view;

import androidx.compose.runtime.State;

import albummodel.AlbumUiState;

import com.renvozo.picchi.business.album.viewmodel.AlbumViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AlbumPreviewToggleAction implements Function0 {

    public final AlbumViewModel viewModel;

    public final State uiState;

    public AlbumPreviewToggleAction(AlbumViewModel albumViewModel, State state) {
        this.viewModel = albumViewModel;
        this.uiState = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // State is read at invoke time, not at construction, so a preview opened after this action
        // was created still gets dismissed.
        if (((AlbumUiState) this.uiState.getValue()).previewItems != null) {
            this.viewModel.dismissPreview();
        } else {
            this.viewModel.submitSelection();
        }
        return Unit.INSTANCE;
    }
}
