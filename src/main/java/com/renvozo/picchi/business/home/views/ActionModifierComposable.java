/*
 * Holds a modifier, a click action and a changed mask so the Compose runtime can re-run
 * HomeSpotlightIntroCard for one scope. Its invoke takes the composer from the runtime and passes
 * the stored values through unchanged.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionModifierComposable implements Function2 {
    public final Function0 action;
    public final Modifier modifier;
    public final int changedFlags;

    public ActionModifierComposable(int changedFlags, Modifier modifier, Function0 action) {
        this.action = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Bit 0 is ORed into the saved mask before updateChangedFlags, which makes the re-run
        // forced instead of skipped for unchanged arguments.
        HomeSpotlightIntroCardKt.HomeSpotlightIntroCard(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, modifier, action);
        return Unit.INSTANCE;
    }
}
