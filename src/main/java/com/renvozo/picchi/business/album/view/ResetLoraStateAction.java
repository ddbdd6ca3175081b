/*
 * Two-variant no-argument action: the constructor picks the variant, which decides whether
 * invoking it does nothing or clears the lora state held by the application's main case.
 */
package com.renvozo.picchi.business.album.view;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetLoraStateAction implements Function0 {

    public final int variant;

    public ResetLoraStateAction() {
        this.variant = 0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any variant other than 0 takes the default branch, so only the LoraViewModel
        // constructor, which sets 1, reaches the reset.
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                Picchi.Companion.getMainCase().loraState.setValue(null);
                return Unit.INSTANCE;
        }
    }

    public ResetLoraStateAction(LoraViewModel viewModel) {
        this.variant = 1;
    }
}
