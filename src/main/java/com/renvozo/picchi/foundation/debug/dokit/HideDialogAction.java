/*
 * Sets the captured showDialogState to false each time it is invoked; DismissDialogButton
 * remembers one of these as its button action.
 */
package com.renvozo.picchi.foundation.debug.dokit;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideDialogAction implements Function0 {
    public final MutableState showDialogState;

    public HideDialogAction(MutableState mutableState) {
        this.showDialogState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.showDialogState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
