/*
 * Replays a BackgroundLayer call with only a modifier, so Compose can redraw the layer on restart.
 * The stored token with bit 0 set goes through updateChangedFlags, followed by 0. The second
 * invoke argument is unused, and Unit is returned.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModifierComposable implements Function2 {
    public ModifierComposable(final Modifier modifier, final int token) {
        this.modifier = modifier;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        BackgroundLayerKtKt.BackgroundLayer(modifier, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1), 0);
        return Unit.INSTANCE;
    }

    public final Modifier modifier;
    public final int token;
}
