/*
 * Wraps a LoraViewModel in a Function0. Each invocation calls refresh on that view model once and
 * returns Unit.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshViewModelAction implements Function0 {
    public final LoraViewModel $viewModel;

    public RefreshViewModelAction(LoraViewModel loraViewModel) {
        this.$viewModel = loraViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.$viewModel.refresh();
        return Unit.INSTANCE;
    }
}
