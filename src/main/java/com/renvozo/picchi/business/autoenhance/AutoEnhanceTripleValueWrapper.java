/*
 * Calls AutoEnhanceCornerOverlay in AutoEnhancePreviewStackKt with three captured floats and a
 * modifier, using the Composer supplied to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceTripleValueWrapper implements Function2 {

    public final float first;
    public final float second;
    public final float third;
    public final Modifier modifier;
    public final int changed;

    /**
     * The three floats are positional and share one type, so their order at call sites alone
     * decides which overlay parameter each one reaches.
     */
    public AutoEnhanceTripleValueWrapper(float first, float second, float third, Modifier modifier, int changed) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Captured flags get bit 0 (10 becomes 11) and pass through updateChangedFlags; the
        // incoming Integer is unboxed and discarded.
        AutoEnhancePreviewStackKt.AutoEnhanceCornerOverlay(this.first, this.second, this.third, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
