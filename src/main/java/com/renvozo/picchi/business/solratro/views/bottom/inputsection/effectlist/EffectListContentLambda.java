/*
 * Replays a call to EffectListSectionKt.EffectListSection with the captured modifier, panel state,
 * query text, expanded flag, preset, back and select callbacks and nested content when Compose
 * restarts that scope. invoke uses only the Composer argument and derives a forced changed mask
 * from the stored one.
 */
package com.renvozo.picchi.business.solratro.views.bottom.inputsection.effectlist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.solratro.viewmodel.EffectPanelState;

import preset.style.PresetDna;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EffectListContentLambda implements Function2 {
    public final Modifier $modifier;
    public final EffectPanelState $viewModel;
    /**
     * The query text is forwarded unchanged; this class does not inspect it.
     */
    public final String $query;
    public final boolean $expanded;
    public final PresetDna $preset;
    public final Function0 $onBack;
    public final Function1 $onSelect;
    public final Function2 $content;
    public final int $$changed;

    /**
     * The mask is the final parameter; the others are stored one-to-one and forwarded in the same
     * order, so any reordering must match the parameter order of EffectListSection.
     */
    public EffectListContentLambda(Modifier modifier, EffectPanelState effectPanelState, String str, boolean z, PresetDna presetDna, Function0 function0, Function1 function1, Function2 function2, int i) {
        this.$modifier = modifier;
        this.$viewModel = effectPanelState;
        this.$query = str;
        this.$expanded = z;
        this.$preset = presetDna;
        this.$onBack = function0;
        this.$onSelect = function1;
        this.$content = function2;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // The force bit is set, so the section runs its body even when every captured value equals
        // the last pass.
        EffectListSectionKt.EffectListSection(this.$modifier, this.$viewModel, this.$query, this.$expanded, this.$preset, this.$onBack, this.$onSelect, this.$content, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
