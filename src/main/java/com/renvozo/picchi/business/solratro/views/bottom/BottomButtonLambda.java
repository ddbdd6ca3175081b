/*
 * Re-runs ErrorContentKtKt.promptNotCompliant with the captured modifier and its cancel and retry
 * callbacks whenever Compose invokes it with a Composer.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomButtonLambda implements Function2 {
    public final Modifier $modifier;
    public final Function0 $onCancel;
    public final Function0 $onRetry;
    public final int $$changed;

    /**
     * The mask comes first and the two callbacks follow in cancel, retry order; swapping them at a
     * call site would wire the cancel slot to the retry action.
     */
    public BottomButtonLambda(int i, Modifier modifier, Function0 function0, Function0 function02) {
        this.$modifier = modifier;
        this.$onCancel = function0;
        this.$onRetry = function02;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is set so promptNotCompliant executes on this pass even if its inputs are
        // unchanged.
        ErrorContentKtKt.promptNotCompliant(this.$modifier, this.$onCancel, this.$onRetry, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
