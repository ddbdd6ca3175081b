/*
 * Stores an icon id, a modifier, and checked and enabled flags. When invoked with a Composer, it
 * calls VideoPlayerKt.VideoPlayer again with them, a change mask and a default mask.
 */
package com.renvozo.picchi.foundation.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleRecompose implements Function2 {
    public final boolean $checked;
    public final int $$changed;
    public final int $$default;
    public final boolean $enabled;
    public final int $icon;
    public final Modifier $modifier;

    public ToggleRecompose(int icon, Modifier modifier, boolean checked, boolean enabled, int changed, int defaults) {
        this.$icon = icon;
        this.$modifier = modifier;
        this.$checked = checked;
        this.$enabled = enabled;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Integer) obj2).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int it) {
        // Arguments keep constructor order. Bit 0 is set in the change mask before
        // updateChangedFlags, and the default mask is passed unchanged.
        VideoPlayerKt.VideoPlayer(this.$icon, this.$modifier, this.$checked, this.$enabled, $composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    }
}
