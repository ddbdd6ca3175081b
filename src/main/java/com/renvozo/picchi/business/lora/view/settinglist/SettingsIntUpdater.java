/*
 * Recompose callback that calls LoraTaskProgressBar again with a captured int, using the Composer
 * passed as the first invoke argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsIntUpdater implements Function2 {
    public final int $message;
    public final int $$changed;

    public SettingsIntUpdater(int message, int $changed) {
        this.$message = message;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flags passed on come from $$changed with bit 0 set, so 0 becomes 1. They do not come
        // from the second invoke argument.
        LoraItemViewKtKt.LoraTaskProgressBar(this.$message, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
