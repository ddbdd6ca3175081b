/*
 * Hides a dialog by clearing its shared Boolean state, then runs the confirm callback.
 */
package com.renvozo.picchi.business.subscription.view;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAction implements Function0 {
    public final MutableState<Boolean> visible;

    public final Function0 onConfirm;

    public DismissAction(final Function0 onConfirm, final MutableState<Boolean> visible) {
        this.onConfirm = onConfirm;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        // Visibility is cleared before the callback runs, so onConfirm already sees the dialog
        // state as false.
        this.visible.setValue(false);
        this.onConfirm.invoke();
        return Unit.INSTANCE;
    }
}
