/*
 * Clears the selection by setting it to null. When the current popup is the history popup, it also
 * asks the event manager to emit PopupState.None. Any other popup value is left as it is.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import agent.display.PopupState;

import com.renvozo.picchi.business.solratro.viewmodel.SolraTroViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearAndDispatchAction implements Function0 {
    public final SolraTroViewModel viewModel;
    public final MutableState selectionState;
    public final State popupState;

    public ClearAndDispatchAction(SolraTroViewModel solraTroViewModel, MutableState mutableState, State state) {
        this.viewModel = solraTroViewModel;
        this.selectionState = mutableState;
        this.popupState = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.selectionState.setValue(null);
        // popupState is read when invoke runs, so the check uses the latest value. A null value
        // fails instanceof, so nothing is emitted.
        if (((PopupState)this.popupState.getValue()) instanceof PopupState.ShowHistory) {
            this.viewModel.getEventManager().emitTipEventAsync(PopupState.None.INSTANCE);
        }
        return Unit.INSTANCE;
    }
}
