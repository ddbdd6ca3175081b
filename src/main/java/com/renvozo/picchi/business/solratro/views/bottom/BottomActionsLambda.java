/*
 * Holds a Modifier, a click callback and a change mask, and on invoke repeats
 * ErrorContentKtKt.imageNotCompliant with them and the given Composer, then returns Unit.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BottomActionsLambda implements Function2 {

    public final int $changed;

    public final Modifier $modifier;

    public final Function0 $onClick;

    public BottomActionsLambda(int i, Modifier modifier, Function0 function0) {
        this.$modifier = modifier;
        this.$onClick = function0;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The mask gets bit 0 set before normalizing. The final argument is always the literal 0,
        // whatever was captured.
        ErrorContentKtKt.imageNotCompliant(this.$modifier, this.$onClick, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
