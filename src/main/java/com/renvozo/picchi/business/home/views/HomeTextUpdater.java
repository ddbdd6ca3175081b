/*
 * Replays CreatorDnaAnimatedPortrait with the captured text, press flag and modifier when Compose
 * recomposes, entering through the boxed Function2 invoke, which unboxes and delegates.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeTextUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    public final boolean $isPress;
    public final Modifier $modifier;
    public final String $text;

    public HomeTextUpdater(String text, boolean isPress, Modifier modifier, int changed) {
        this.$text = text;
        this.$isPress = isPress;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The flags are rebuilt only from $$changed with the lowest bit set, so 6 becomes 7, and
        // the incoming changed value is dropped.
        CreatorDnaComposables.CreatorDnaAnimatedPortrait(this.$text, this.$isPress, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
