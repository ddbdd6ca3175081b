/*
 * Calls AutoEnhanceBubbleView from AutoEnhanceBubbleFlowKtKt with a captured modifier and label
 * resource, using the Composer handed to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceDividerWrapper implements Function2 {

    public final int labelRes;
    public final Modifier modifier;
    public final int changed;

    /**
     * Parameters arrive as (modifier, labelRes, changed), which is not the field order, so check
     * call sites when adding arguments.
     */
    public AutoEnhanceDividerWrapper(Modifier modifier, int labelRes, int changed) {
        this.labelRes = labelRes;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The incoming Integer is unboxed and ignored; the stored flags get bit 0 set, e.g. 4
        // becomes 5, before updateChangedFlags adjusts them.
        AutoEnhanceBubbleFlowKtKt.AutoEnhanceBubbleView(this.modifier, this.labelRes, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
