/*
 * Recompose callback that holds the list and Modifier of one LoraSubtitleCarousel call. It replays
 * that call with whichever Composer it is invoked with, so each replay sees the same list
 * reference.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsListUpdater implements Function2 {
    public final List $subtitleList;
    public final Modifier $modifier;
    public final int $$changed;

    public SettingsListUpdater(List subtitleList, Modifier modifier, int $changed) {
        this.$subtitleList = subtitleList;
        this.$modifier = modifier;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // Bit 0 is set on the captured flags before updateChangedFlags, so 2 becomes 3. The
        // trailing 0 is a fixed literal whatever was captured.
        LoraItemViewKtKt.LoraSubtitleCarousel(this.$subtitleList, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
