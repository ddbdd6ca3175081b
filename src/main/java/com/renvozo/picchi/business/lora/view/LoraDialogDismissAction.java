/*
 * Captures a flag, a LoraViewModel, a callback and a MutableState, and on every invoke passes all
 * four to LoraMainContentKt.onDialogAction, the same target the confirm action calls.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.runtime.MutableState;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoraDialogDismissAction implements Function0 {
    public final boolean flag;
    public final LoraViewModel viewModel;
    public final Function0 callback;
    public final MutableState state;

    public LoraDialogDismissAction(boolean flag, LoraViewModel loraViewModel, Function0 callback, MutableState mutableState) {
        this.flag = flag;
        this.viewModel = loraViewModel;
        this.callback = callback;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        boolean flag = this.flag;
        LoraViewModel loraViewModel = this.viewModel;
        Function0 callback = this.callback;
        MutableState mutableState = this.state;
        // The argument order (flag, view model, callback, state) must match onDialogAction, and
        // returning Unit lets the action serve as a Kotlin () -> Unit.
        LoraMainContentKt.onDialogAction(flag, loraViewModel, callback, mutableState);
        return Unit.INSTANCE;
    }
}
