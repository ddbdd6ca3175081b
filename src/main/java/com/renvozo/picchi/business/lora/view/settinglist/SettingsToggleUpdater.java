/*
 * Recompose callback that replays LoraContactSupportRow with a captured checked state and toggle
 * callback, using the Composer given as the first invoke argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsToggleUpdater implements Function2 {
    public final boolean $checked;
    public final Function0 $onToggle;
    public final int $$changed;

    public SettingsToggleUpdater(boolean checked, Function0 onToggle, int $changed) {
        this.$checked = checked;
        this.$onToggle = onToggle;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // The checked value is fixed at construction, so a replay shows the captured state. The
        // flags are $$changed with bit 0 set.
        LoraItemViewKtKt.LoraContactSupportRow(this.$checked, this.$onToggle, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
