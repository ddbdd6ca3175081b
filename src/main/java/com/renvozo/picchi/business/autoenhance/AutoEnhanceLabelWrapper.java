/*
 * Calls AutoEnhanceBubbleView in AutoEnhanceBubbleFlowKt, not the KtKt class
 * AutoEnhanceDividerWrapper targets, with a captured modifier and label resource and the Composer
 * passed to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceLabelWrapper implements Function2 {

    public final int labelRes;
    public final Modifier modifier;
    public final int changed;

    /**
     * Constructor takes modifier first, then labelRes, then changed, unlike the field order.
     */
    public AutoEnhanceLabelWrapper(Modifier modifier, int labelRes, int changed) {
        this.labelRes = labelRes;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Stored flags get bit 0 set, e.g. 8 becomes 9, then go through updateChangedFlags; the
        // passed Integer is ignored.
        AutoEnhanceBubbleFlowKt.AutoEnhanceBubbleView(this.modifier, this.labelRes, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
