/*
 * Lets Compose rerun HomeLoraSwitchButton with the style and modifier captured here; the boxed
 * Function2 invoke unboxes and hands off to the int overload.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeLoraSwitchUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    public final Modifier $modifier;
    public final HomeLoraSwitchButtonStyle $style;

    public HomeLoraSwitchUpdater(HomeLoraSwitchButtonStyle style, Modifier modifier, int changed) {
        this.$style = style;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The rerun passes $$changed with its lowest bit turned on through updateChangedFlags, so
        // 8 becomes 9, and ignores the changed argument.
        HomeLoraEntryViewKtKt.HomeLoraSwitchButton(this.$style, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
