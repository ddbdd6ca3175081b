/*
 * Re-runs LoraSwitchAlertContentKt.LoraSwitchAlertText as a Function2 of Composer and Integer,
 * with the text, start and end padding, modifier and changed mask captured at construction.
 */
package com.renvozo.picchi.business.lora.view.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwitchAlertTextWrapper implements Function2 {
    public final String $text;
    public final float $paddingStart;
    public final float $paddingEnd;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Both padding values are plain floats, so the start value must come before the end value;
     * reversing them compiles but swaps the sides.
     */
    public SwitchAlertTextWrapper(String str, float f, float f2, Modifier modifier, int i) {
        this.$text = str;
        this.$paddingStart = f;
        this.$paddingEnd = f2;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // A null Integer throws at getClass. The forwarded flags are the captured mask ORed with
        // 1, then updated by updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        String str = this.$text;
        LoraSwitchAlertContentKt.LoraSwitchAlertText(str, this.$paddingStart, this.$paddingEnd, this.$modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
