/*
 * Runs one of two dismiss routines, chosen by the constructor that built it. The first constructor
 * sets kind 0, and invoke then passes its four values to SolraTroScreenKt.dismissKeyboard. The
 * second sets kind 1, and invoke then clears three states before calling the stored action.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class KeyboardDismissAction implements Function0 {
    public final int kind;
    public final State onDismiss;
    public final MutableState visibleState;
    /**
     * Typed Object because its meaning depends on kind: a SoftwareKeyboardController for kind 0
     * and a Function0 for kind 1. secondary is likewise a FocusManager or a MutableState.
     */
    public final Object target;
    public final Object secondary;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SolraTroScreenKt.dismissKeyboard((SoftwareKeyboardController) this.target,
                        (FocusManager) this.secondary, this.onDismiss, this.visibleState);
                return Unit.INSTANCE;
            default:
                {
                    Function0 action = (Function0) this.target;
                    MutableState flagState = (MutableState) this.secondary;
                    // The cast holds because the kind 1 constructor only accepts a MutableState
                    // for onDismiss.
                    MutableState dismissState = (MutableState) this.onDismiss;
                    // States are cleared before the action runs, so the action sees visibleState
                    // null, the flag false and dismissState null. They stay cleared even if the
                    // action throws.
                    this.visibleState.setValue(null);
                    flagState.setValue(Boolean.valueOf(false));
                    dismissState.setValue(null);
                    action.invoke();
                    return Unit.INSTANCE;
                }
        }
    }

    public KeyboardDismissAction(SoftwareKeyboardController target, FocusManager secondary, State onDismiss, MutableState visibleState) {
        this.kind = 0;
        this.target = target;
        this.secondary = secondary;
        this.onDismiss = onDismiss;
        this.visibleState = visibleState;
    }

    public KeyboardDismissAction(Function0 target, MutableState visibleState, MutableState secondary, MutableState onDismiss) {
        this.kind = 1;
        this.target = target;
        this.visibleState = visibleState;
        this.secondary = secondary;
        this.onDismiss = onDismiss;
    }
}
