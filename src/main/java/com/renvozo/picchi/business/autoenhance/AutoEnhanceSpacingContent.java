/*
 * Calls AutoEnhanceDotOverlay in AutoEnhancePreviewStackKtKt with a captured float and modifier,
 * plus the Composer supplied to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceSpacingContent implements Function2 {

    public final float spacing;
    public final Modifier modifier;
    public final int changed;

    /**
     * Constructor order is (spacing, changed, modifier), unlike the field order.
     */
    public AutoEnhanceSpacingContent(float spacing, int changed, Modifier modifier) {
        this.spacing = spacing;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Bit 0 is ORed into the stored flags, e.g. 8 becomes 9, before updateChangedFlags; the
        // passed Integer goes unused.
        AutoEnhancePreviewStackKtKt.AutoEnhanceDotOverlay(this.spacing, this.modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
