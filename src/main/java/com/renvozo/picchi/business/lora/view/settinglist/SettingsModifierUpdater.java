/*
 * Recompose callback that replays RestorableLoraHintRow with a captured Modifier and the Composer
 * given as the first invoke argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsModifierUpdater implements Function2 {
    public final Modifier $modifier;
    public final int $$changed;

    public SettingsModifierUpdater(Modifier modifier, int $changed) {
        this.$modifier = modifier;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // The captured flags get bit 0 set, so 0 becomes 1. The last argument is a fixed 0.
        LoraSettingListViewKtKt.RestorableLoraHintRow(this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
