/*
 * Re-runs MenuItemClickLambda.ActionButton as a Function2 of Composer and Integer, using the
 * modifier, onAction callback and changed mask captured at construction.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ModifiedActionComposeWrapper implements Function2 {
    public final Function0<Unit> $onAction;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * The constructor takes the mask first, then the modifier, then the callback. ActionButton
     * takes the flags, composer, modifier and callback in that order, so both orders must be kept
     * in step when either changes.
     */
    public ModifiedActionComposeWrapper(int i, Modifier modifier, Function0<Unit> function0) {
        this.$onAction = function0;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        MenuItemClickLambda.ActionButton(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), composer, this.$modifier, this.$onAction);
        return Unit.INSTANCE;
    }
}
