/*
 * One-argument callback that receives the new protection flag and forwards it to work run on the
 * slim-edit view model, together with the captured key and the two captured options.
 */
package com.renvozo.picchi.business.aldedex.viewmodel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleBackgroundProtectionHandler implements Function1 {

    public final boolean option;

    public final SlimEditViewModel viewModel;

    public final String key;

    public final boolean extraOption;

    public ToggleBackgroundProtectionHandler(SlimEditViewModel viewModel, String key, boolean option, boolean extraOption) {
        this.viewModel = viewModel;
        this.key = key;
        this.option = option;
        this.extraOption = extraOption;
    }

    @Override
    public final Object invoke(Object enabled) {
        // The argument must be a Boolean: any other type fails the cast, and null fails with
        // NullPointerException on unboxing.
        boolean booleanValue = ((Boolean) enabled).booleanValue();
        SlimEditViewModel viewModel = this.viewModel;
        // Applies the new protection state in the view model's scope.
        kotlinx.coroutines.g_2.c(ViewModelKt.getViewModelScope(viewModel), null, null, new SlimEditVM$toggleBackgroundProtection$1$1(viewModel, this.key, booleanValue, this.option, this.extraOption, null), 3);
        return Unit.INSTANCE;
    }
}
