/*
 * Re-runs EffectListSectionKt.PresetCategoryBar with the captured panel state and mode callback
 * when Compose restarts that scope, passing a changed mask with the force bit set.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EffectTypeSelectorLambda implements Function2 {
    public final EffectPanelState $viewModel;
    /**
     * Forwarded as the bar's selection callback; EffectListColumnContent reaches the same bar with
     * a remembered PresetCategorySelectHandler instead.
     */
    public final Function1 $onModeSelected;
    public final int $$changed;

    public EffectTypeSelectorLambda(EffectPanelState effectPanelState, Function1 function1, int i) {
        this.$viewModel = effectPanelState;
        this.$onModeSelected = function1;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The OR with 1 makes the bar run even when its inputs match the last pass.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        EffectListSectionKt.PresetCategoryBar(this.$viewModel, this.$onModeSelected, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
