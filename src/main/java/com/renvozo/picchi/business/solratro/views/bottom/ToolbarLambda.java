/*
 * Re-runs ErrorContentKtKt.cancelAndRetryButtons with the captured modifier and its cancel and
 * retry callbacks when Compose restarts that scope; it has the same shape as BottomButtonLambda
 * but targets a different composable.
 */
package com.renvozo.picchi.business.solratro.views.bottom;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ToolbarLambda implements Function2 {
    public final Modifier $modifier;
    public final Function0 $onCancel;
    public final Function0 $onRetry;
    public final int $$changed;

    public ToolbarLambda(int i, Modifier modifier, Function0 function0, Function0 function02) {
        this.$modifier = modifier;
        this.$onCancel = function0;
        this.$onRetry = function02;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The low bit is ORed in so the buttons recompose on this pass; the callbacks go out in
        // the cancel, retry order in which they are stored.
        ErrorContentKtKt.cancelAndRetryButtons(this.$modifier, this.$onCancel, this.$onRetry, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
