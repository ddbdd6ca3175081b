/*
 * Holds the arguments of a SaveButton call and replays them when Compose invokes it with a
 * composer, returning Unit. The second argument of invoke is ignored. Instead, the stored token,
 * with its lowest bit set by OR-ing 1, is passed through updateChangedFlags.
 */
package com.renvozo.picchi.business.solratro.views.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import agent.display.ButtonVisibility;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableWithActionWrapper implements Function2 {
    public ComposableWithActionWrapper(final ButtonVisibility item,
                                final Function0 onSave,
                                final Modifier modifier, final int token) {
        this.item = item;
        this.onSave = onSave;
        this.modifier = modifier;
        this.token = token;
    }

    @Override
    public final Object invoke(final Object $composer,
                       final Object $changed) {
        // Passing token | 1 rather than token sets bit 0, which Compose reads as a forced
        // recomposition, so the replayed call does not skip.
        SaveButtonKtKt.SaveButton(item, onSave, modifier, (Composer) $composer,
                RecomposeScopeImplKt.updateChangedFlags(token | 1));
        return Unit.INSTANCE;
    }

    public final ButtonVisibility item;
    public final Function0 onSave;
    public final Modifier modifier;
    public final int token;
}
