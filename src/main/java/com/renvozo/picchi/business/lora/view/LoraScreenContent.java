/*
 * Stores the arguments of a LoraMainContent call (the view model, padding, three one-argument
 * callbacks and one action) and repeats that call each time it is invoked with a Composer.
 */
package com.renvozo.picchi.business.lora.view;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoraScreenContent implements Function2 {
    public final LoraViewModel viewModel;
    public final PaddingValues paddingValues;
    public final Function1 firstCallback;
    /**
     * The only zero-argument callback; it sits between the first and second Function1 in the
     * LoraMainContent argument list.
     */
    public final Function0 action;
    public final Function1 secondCallback;
    public final Function1 thirdCallback;
    public final int changed;

    public LoraScreenContent(LoraViewModel loraViewModel, PaddingValues paddingValues, Function1 firstCallback, Function0 action, Function1 secondCallback, Function1 thirdCallback, int changed) {
        this.viewModel = loraViewModel;
        this.paddingValues = paddingValues;
        this.firstCallback = firstCallback;
        this.action = action;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The int passed in is unboxed and ignored; the flags come from the stored mask with bit 0
        // set, so 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        LoraViewModel loraViewModel = this.viewModel;
        LoraMainContentKt.LoraMainContent(loraViewModel, this.paddingValues, this.firstCallback, this.action, this.secondCallback, this.thirdCallback, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
