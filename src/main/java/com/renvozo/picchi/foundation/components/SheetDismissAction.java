/*
 * A dismiss action for a sheet that forwards to the current dismiss callback only when the sheet
 * is dismissible and is not already closing.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SheetDismissAction implements Function0 {
    public final boolean $dismissible;
    /**
     * The callback is wrapped in a State and read at call time, so whichever function the State
     * holds at that moment is the one invoked.
     */
    public final State<? extends Function0<Unit>> $onDismiss;
    public final MutableState<SheetState> $sheetState;

    public SheetDismissAction(boolean dismissible, State<? extends Function0<Unit>> onDismiss, MutableState<SheetState> sheetState) {
        this.$dismissible = dismissible;
        this.$onDismiss = onDismiss;
        this.$sheetState = sheetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both conditions must hold. A non-dismissible sheet, or one whose state is
        // SheetState.Closing, makes the call a no-op that still returns Unit.
        if (this.$dismissible && this.$sheetState.getValue() != SheetState.Closing) {
            this.$onDismiss.getValue().invoke();
        }
        return Unit.INSTANCE;
    }
}
