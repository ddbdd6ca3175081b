/*
 * Re-runs LoraSwitchAlertContentKt.LoraSwitchAlertBody as a Function2 of Composer and Integer. It
 * forwards the captured item list, item width, two index callbacks, onDismiss, the modifier and
 * the changed mask in the order the body expects.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchAlertListWrapper implements Function2 {
    public final List<String> $items;
    public final float $itemWidth;
    public final Function1<? super Integer, Unit> $onItemChange;
    public final Function0<Unit> $onDismiss;
    public final Function1<? super Integer, Unit> $onSelect;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Two parameters share the type Function1 of Integer: onItemChange comes third and onSelect
     * fifth. Only their position keeps them apart, so swapping them still compiles.
     */
    public SwitchAlertListWrapper(List<String> list, float f, Function1<? super Integer, Unit> function1, Function0<Unit> function0, Function1<? super Integer, Unit> function12, Modifier modifier, int i) {
        this.$items = list;
        this.$itemWidth = f;
        this.$onItemChange = function1;
        this.$onDismiss = function0;
        this.$onSelect = function12;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The second argument is null-checked through getClass and is otherwise unused. The mask
        // forwarded is the captured one with its lowest bit set, passed through
        // updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        List<String> list = this.$items;
        float f = this.$itemWidth;
        LoraSwitchAlertContentKt.LoraSwitchAlertBody(list, f, this.$onItemChange, this.$onDismiss, this.$onSelect, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
