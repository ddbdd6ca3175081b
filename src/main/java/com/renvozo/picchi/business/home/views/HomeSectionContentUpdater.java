/*
 * Lets Compose replay an UploadButton call with the click handler, container height,
 * isChinaMainland flag and modifier captured at construction; the boxed Function2 invoke funnels
 * into the int overload.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeSectionContentUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    public final float $containerHeight;
    public final boolean $isChinaMainland;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;

    public HomeSectionContentUpdater(Function0<Unit> onClick, float containerHeight, boolean isChinaMainland, Modifier modifier, int changed) {
        this.$onClick = onClick;
        this.$containerHeight = containerHeight;
        this.$isChinaMainland = isChinaMainland;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Besides the rebuilt flags, taken from $$changed with its lowest bit set so 12 becomes
        // 13, a constant 0 is passed as the final argument on every replay.
        HomeIntroCardKtKt.UploadButton(this.$onClick, this.$containerHeight, this.$isChinaMainland, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
    }
}
