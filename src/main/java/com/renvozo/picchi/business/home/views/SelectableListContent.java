/*
 * Restartable content that redraws OperationButtons from a captured list, an index callback and a
 * modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SelectableListContent implements Function2<Composer, Integer, Unit> {
    public final Modifier modifier;
    /**
     * Callback that takes an Integer. OperationButtons decides which value it passes.
     */
    public final Function1<? super Integer, Unit> onSelect;
    public final List items;
    public final int changed;

    public SelectableListContent(List items, Function1<? super Integer, Unit> onSelect, Modifier modifier, int changed) {
        this.items = items;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // OperationButtons takes the mask first, then the composer, modifier, items and onSelect.
        // A captured mask of 2 arrives as updateChangedFlags(3).
        OperationButtonUiState.OperationButtons(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.modifier, this.items, this.onSelect);
    }
}
