/*
 * Re-runs MenuItemClickLambda.ActionPanel as a Function2 of Composer and Integer, reusing the
 * onAction callback and the changed mask captured at construction.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionComposeWrapper implements Function2 {
    public final int $$changed;
    public final Function0<Unit> $onAction;

    public ActionComposeWrapper(Function0<Unit> function0, int i) {
        this.$onAction = function0;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The captured mask gets its lowest bit set before updateChangedFlags adjusts it. The
        // Integer argument is only unboxed and then ignored, so a null there throws
        // NullPointerException.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Function0<Unit> function0 = this.$onAction;
        MenuItemClickLambda.ActionPanel(function0, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
