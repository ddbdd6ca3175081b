/*
 * Clears an edit selection and then reports completion: it nulls the selected item and the pending
 * result, turns the show flag off, and only after that calls onComplete.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearEditStateAction implements Function0 {
    public final Function0<Unit> onComplete;
    public final MutableState selectedItemState;
    public final MutableState<Boolean> showFlagState;
    public final MutableState pendingResultState;

    public ClearEditStateAction(
            Function0<Unit> onComplete,
            MutableState selectedItemState,
            MutableState<Boolean> showFlagState,
            MutableState pendingResultState) {
        this.onComplete = onComplete;
        this.selectedItemState = selectedItemState;
        this.showFlagState = showFlagState;
        this.pendingResultState = pendingResultState;
    }

    @Override
    public final Object invoke() {
        selectedItemState.setValue(null);
        showFlagState.setValue(false);
        pendingResultState.setValue(null);
        // onComplete is called last so that it already sees all three states reset. Each setValue
        // on a MutableState also schedules recomposition of whatever reads it.
        this.onComplete.invoke();
        return Unit.INSTANCE;
    }
}
