/*
 * Recompose callback that replays LoraTitleCarousel with a captured text list, Modifier and
 * TextStyle, using the Composer given as the first invoke argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsTextUpdater implements Function2 {
    public final List $textList;
    public final Modifier $modifier;
    public final TextStyle $textStyle;
    public final int $$changed;

    public SettingsTextUpdater(List textList, Modifier modifier, TextStyle textStyle, int $changed) {
        this.$textList = textList;
        this.$modifier = modifier;
        this.$textStyle = textStyle;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flags are the captured $$changed with bit 0 set, so 0 becomes 1. The second invoke
        // argument must be a Number, but it is not forwarded.
        LoraItemViewKtKt.LoraTitleCarousel(this.$textList, this.$modifier, this.$textStyle, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
