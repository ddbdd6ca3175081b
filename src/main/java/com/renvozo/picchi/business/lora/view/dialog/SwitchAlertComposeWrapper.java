/*
 * Re-runs MenuItemClickLambda.CloneColorRow as a Function2 of Composer and Integer. It passes the
 * captured LoraItem2 state, the checked flag, the check-change callback, onDismiss, the modifier
 * and the changed mask.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.main.lora.LoraItem2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchAlertComposeWrapper implements Function2 {
    public final LoraItem2 $state;
    public final boolean $checked;
    public final Function1<? super Boolean, Unit> $onCheckedChange;
    public final Function0<Unit> $onDismiss;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * The constructor takes its values in the same order CloneColorRow receives them, with the
     * mask last in place of the composer and flags pair.
     */
    public SwitchAlertComposeWrapper(LoraItem2 loraItem2, boolean z, Function1<? super Boolean, Unit> function1, Function0<Unit> function0, Modifier modifier, int i) {
        this.$state = loraItem2;
        this.$checked = z;
        this.$onCheckedChange = function1;
        this.$onDismiss = function0;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A null Integer argument fails at getClass, and otherwise the Integer is ignored. The
        // captured mask has its lowest bit set before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LoraItem2 loraItem2 = this.$state;
        MenuItemClickLambda.CloneColorRow(loraItem2, this.$checked, this.$onCheckedChange, this.$onDismiss, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
