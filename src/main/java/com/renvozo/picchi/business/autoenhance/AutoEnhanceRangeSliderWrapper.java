/*
 * Calls AutoEnhanceImageCard with a captured title, modifier, start and end floats, enabled flag
 * and two Function1 callbacks, plus the Composer given at invoke time. It carries two flag
 * integers, and they are forwarded differently.
 */
package com.renvozo.picchi.business.autoenhance;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AutoEnhanceRangeSliderWrapper implements Function2 {

    public final String title;
    public final Modifier modifier;
    /**
     * startValue and endValue are passed through as given; nothing here keeps them in order.
     */
    public final float startValue;
    public final float endValue;
    public final boolean enabled;
    public final Function1 onStart;
    public final Function1 onEnd;
    public final int changed;
    /**
     * Forwarded as stored, without the bit-0 change or updateChangedFlags that changed receives.
     */
    public final int changedMask;

    public AutoEnhanceRangeSliderWrapper(String title, Modifier modifier, float startValue, float endValue, boolean enabled, Function1 onStart, Function1 onEnd, int changed, int changedMask) {
        this.title = title;
        this.modifier = modifier;
        this.startValue = startValue;
        this.endValue = endValue;
        this.enabled = enabled;
        this.onStart = onStart;
        this.onEnd = onEnd;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // Only changed is adjusted: 12 becomes 13 after ORing bit 0, then goes through
        // updateChangedFlags, while changedMask stays as stored; the Integer argument is discarded
        // after unboxing.
        AutoEnhancePreviewStackKt.AutoEnhanceImageCard(this.title, this.modifier, this.startValue, this.endValue, this.enabled, this.onStart, this.onEnd, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changedMask);
        return Unit.INSTANCE;
    }
}
