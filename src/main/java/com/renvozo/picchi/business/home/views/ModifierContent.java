/*
 * Restartable content that redraws HomeSpotlightGreetingBlock with only a captured modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierContent implements Function2<Composer, Integer, Unit> {
    public final Modifier modifier;
    /**
     * Caller's change mask. With bit 0 set, 0 arrives as updateChangedFlags(1).
     */
    public final int changed;

    public ModifierContent(Modifier modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The int given to invoke is unused. Only the modifier and the updated mask are passed.
        HomeSpotlightViewKt.HomeSpotlightGreetingBlock(this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
