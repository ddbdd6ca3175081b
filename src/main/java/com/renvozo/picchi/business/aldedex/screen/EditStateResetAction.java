/*
 * Zero-argument callback that resets the captured edit state holder on each invocation and returns
 * Unit, fitting any Kotlin no-arg function slot.
 */
package com.renvozo.picchi.business.aldedex.screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import editstate.EditStateHolder;

public final class EditStateResetAction implements Function0 {
    public final EditStateHolder editState;

    public EditStateResetAction(EditStateHolder editState) {
        this.editState = editState;
    }

    @Override
    public final Object invoke() {
        this.editState.reset();
        return Unit.INSTANCE;
    }
}
