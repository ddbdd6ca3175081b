/*
 * No-argument callback that asks the root view model to build its result and passes that result
 * straight to the captured callback.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import androidx.compose.foundation.text.selection.c0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateForwardAction implements Function0 {

    public final c0_2 callback;

    public final AldeDexRootVM viewModel;

    public StateForwardAction(c0_2 callback, AldeDexRootVM viewModel) {
        this.callback = callback;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // The result is built fresh on each call and is not kept here.
        this.callback.invoke(this.viewModel.buildResult());
        return Unit.INSTANCE;
    }
}
