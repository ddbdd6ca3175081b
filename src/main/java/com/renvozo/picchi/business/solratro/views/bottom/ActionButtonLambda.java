/*
 * Re-runs ErrorContentKtKt.cancelButton with the modifier and click callback captured at first
 * composition whenever Compose invokes it; only the Composer argument is passed on.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonLambda implements Function2 {
    public final Modifier $modifier;
    public final Function0 $onClick;
    public final int $$changed;

    public ActionButtonLambda(int i, Modifier modifier, Function0 function0) {
        this.$modifier = modifier;
        this.$onClick = function0;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR-ing 1 into the saved mask sets the low bit that makes cancelButton run its body
        // instead of skipping it, and updateChangedFlags adapts the mask for this re-run.
        ErrorContentKtKt.cancelButton(this.$modifier, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
