/*
 * Recompose callback that replays one LoraItemTagChip call with the captured text, background and
 * content colours and Modifier. It uses the Composer given as the first invoke argument.
 */
package com.renvozo.picchi.business.lora.view.settinglist;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SettingsRowUpdater implements Function2 {
    public final String $text;
    /**
     * Both colours are held as raw long values and passed on unchanged.
     */
    public final long $backgroundColor;
    public final long $contentColor;
    public final Modifier $modifier;
    public final int $$changed;

    public SettingsRowUpdater(String text, long backgroundColor, long contentColor, Modifier modifier, int $changed) {
        this.$text = text;
        this.$backgroundColor = backgroundColor;
        this.$contentColor = contentColor;
        this.$modifier = modifier;
        this.$$changed = $changed;
    }

    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Number) p2).intValue();
        // The flags are the captured $$changed with bit 0 set, so 2 becomes 3. The second invoke
        // argument only has to be a Number.
        LoraItemViewKtKt.LoraItemTagChip(this.$text, this.$backgroundColor, this.$contentColor, this.$modifier, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
