/*
 * Captures all arguments of one SliderContinuousBarKt.SliderContinuousCore call and replays that
 * call when invoked with a Composer. The arguments are modifier, value, value-change callback,
 * step, four colours, drag start and end callbacks, and text. The values are fixed at
 * construction. Two change masks are stored and passed back on every replay.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SliderContinuousBarRecompose implements Function2 {
    /**
     * The colour fields are raw long values that are forwarded without conversion.
     */
    public final long $activeColor;
    public final Modifier $modifier;
    public final long $thumbColor;
    public final int $$changed;
    public final int $$changed1;
    public final long $disabledColor;
    public final long $inactiveColor;
    public final Function0<Unit> $onDragEnd;
    public final Function0<Unit> $onDragStart;
    public final Function1<? super Float, Unit> $onValueChange;
    public final float $step;
    public final String $text;
    /**
     * The slider value as it was at capture time. A replay shows this value, not any value
     * reported later through $onValueChange.
     */
    public final float $value;

    public SliderContinuousBarRecompose(Modifier modifier, float value, Function1<? super Float, Unit> onValueChange, float step, long activeColor, long inactiveColor, long thumbColor, long disabledColor, Function0<Unit> onDragStart, Function0<Unit> onDragEnd, String text, int changed, int changed1) {
        this.$modifier = modifier;
        this.$value = value;
        this.$onValueChange = onValueChange;
        this.$step = step;
        this.$activeColor = activeColor;
        this.$inactiveColor = inactiveColor;
        this.$thumbColor = thumbColor;
        this.$disabledColor = disabledColor;
        this.$onDragStart = onDragStart;
        this.$onDragEnd = onDragEnd;
        this.$text = text;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // Arguments follow constructor order. The first mask is ORed with 1 before
        // updateChangedFlags, and the second goes through updateChangedFlags as stored.
        SliderContinuousBarKt.SliderContinuousCore(this.$modifier, this.$value, this.$onValueChange, this.$step, this.$activeColor, this.$inactiveColor, this.$thumbColor, this.$disabledColor, this.$onDragStart, this.$onDragEnd, this.$text, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1));
    }
}
