/*
 * Replays a homeBackgroundLayer call with the captured modifier and the int $isWallpaper when
 * Compose recomposes that scope.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeSelectedIndexUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    /**
     * Held as an int and passed through unchanged.
     */
    public final int $isWallpaper;
    public final Modifier $modifier;

    public HomeSelectedIndexUpdater(Modifier modifier, int isWallpaper, int changed) {
        this.$modifier = modifier;
        this.$isWallpaper = isWallpaper;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The final 0 is constant, the flags are $$changed with its lowest bit set so 0 becomes 1,
        // and the changed argument is not read.
        HomeScreenContentKtKt.homeBackgroundLayer(this.$modifier, this.$isWallpaper, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
    }
}
