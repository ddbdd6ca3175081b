/*
 * Callback that passes its four captured objects to SolraTroScreenKt.dismissKeyboardAndReset and
 * returns Unit: the keyboard controller, the focus manager, a read-only state and a mutable state.
 * It has no logic of its own.
 */
package com.renvozo.picchi.business.solratro.screen;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFocusAction implements Function0 {
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;
    public final State state;
    public final MutableState mutableState;

    public ClearFocusAction(SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, State state, MutableState mutableState) {
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.state = state;
        this.mutableState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The State and MutableState holders are passed, not their values, so the helper reads the
        // current contents when it runs rather than those present at construction.
        SolraTroScreenKt.dismissKeyboardAndReset(this.keyboardController, this.focusManager, this.state, this.mutableState);
        return Unit.INSTANCE;
    }
}
