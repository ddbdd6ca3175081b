/*
 * Calls AutoEnhanceBubble in AutoEnhanceBubbleFlowKt with eight captured values (a title, two
 * value floats, a click Function0, enabled and selected flags, and two padding floats) and the
 * Composer supplied to invoke.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceRangeWrapper implements Function2 {

    public final String title;
    public final float minValue;
    public final float maxValue;
    public final Function0 onClick;
    public final boolean enabled;
    public final boolean selected;
    public final float startPadding;
    public final float endPadding;
    public final int changed;

    /**
     * The two value floats and two padding floats share one type, so swapping them at a call site
     * compiles without error.
     */
    public AutoEnhanceRangeWrapper(String title, float minValue, float maxValue, Function0 onClick, boolean enabled, boolean selected, float startPadding, float endPadding, int changed) {
        this.title = title;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.onClick = onClick;
        this.enabled = enabled;
        this.selected = selected;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The stored flags get bit 0 set (0 becomes 1) before updateChangedFlags, and the Integer
        // passed to invoke is ignored.
        AutoEnhanceBubbleFlowKt.AutoEnhanceBubble(this.title, this.minValue, this.maxValue, this.onClick, this.enabled, this.selected, this.startPadding, this.endPadding, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
