package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.lora.viewmodel.LoraViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Re-runs MenuItemClickLambda.LoraSettingsPanel as a Function2 of Composer and Integer, passing
 * the LoraViewModel and the changed mask captured at construction.
 */
public final class ViewModelComposeWrapper implements Function2 {
    public final LoraViewModel $viewModel;
    public final int $$changed;

    public ViewModelComposeWrapper(LoraViewModel loraViewModel, int i) {
        this.$viewModel = loraViewModel;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The unboxed Integer is discarded, and a null one throws. The panel receives the captured
        // mask ORed with 1 and passed through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoraViewModel loraViewModel = this.$viewModel;
        MenuItemClickLambda.LoraSettingsPanel(loraViewModel, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
