/*
 * Holds two unrelated callbacks chosen by kind. Kind 0 treats target as a SolraTroViewModel. It
 * cancels tasks for the current canvas, closes the cancel dialog and emits the LoRA creation sheet
 * popup. Any other kind treats target as a Deflater and returns whether it still holds input.
 */
package com.renvozo.picchi.business.solratro.screen;

import agent.display.CanvasState;
import agent.display.PopupState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import java.util.zip.Deflater;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.StateFlowImpl;

public final class FinishOrPollAction implements Function0 {
    public final int kind;
    public final Object target;

    public FinishOrPollAction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SolraTroViewModel solraTroViewModel = (SolraTroViewModel)this.target;
                Object canvasState = solraTroViewModel.uiState.getValue();
                // If the UI state is not Ready, nothing is cancelled, but the dialog is still
                // closed and the sheet is still emitted.
                CanvasState.Ready ready = canvasState instanceof CanvasState.Ready ? (CanvasState.Ready)canvasState : null;
                if (ready != null) {
                    // The task list passed is empty, so only the canvas state is handed to
                    // cancelTasks.
                    solraTroViewModel.conversationUseCase2.cancelTasks(ready.canvasUIState, CollectionsKt.emptyList());
                }
                StateFlowImpl cancelDialogVisible = solraTroViewModel.cancelDialogVisible;
                cancelDialogVisible.l(null, Boolean.FALSE);
                solraTroViewModel.eventManager.emit(PopupState.LoraCreationSheet.INSTANCE);
                return Unit.INSTANCE;
            default:
                // This branch returns a boxed Boolean rather than Unit. For example, it returns
                // false once needsInput reports an empty input buffer.
                return !((Deflater)this.target).needsInput();
        }
    }
}
