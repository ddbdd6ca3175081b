/*
 * Stores a checked flag, a change callback and a modifier. When invoked with a Composer, it calls
 * CustomSwitchKt.CustomSwitch again with them, along with a change mask and a default mask.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SwitchRecompose implements Function2 {
    public final boolean $checked;
    public final int $$changed;
    public final int $$default;
    public final Function1<? super Boolean, Unit> $onCheckedChange;
    /**
     * Holds the modifier argument, which CustomSwitch receives third.
     */
    public final Modifier $this_CustomSwitch;

    public SwitchRecompose(boolean checked, Function1<? super Boolean, Unit> onCheckedChange, Modifier modifier, int changed, int defaults) {
        this.$checked = checked;
        this.$onCheckedChange = onCheckedChange;
        this.$this_CustomSwitch = modifier;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // Bit 0 is set in $$changed before updateChangedFlags. $$default is passed unchanged.
        CustomSwitchKt.CustomSwitch(this.$checked, this.$onCheckedChange, this.$this_CustomSwitch, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}
