/*
 * Replays RestoreBrushGuideOverlay inside the captured BoxScope with the captured click action and
 * modifier each time the composition calls invoke with a composer.
 */
package com.renvozo.picchi.business.aldedex.view;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BoxClickLambda implements Function2 {

    public final BoxScope boxScope;

    public final Function0 onClick;

    public final Modifier modifier;

    public final int changedFlags;

    public BoxClickLambda(BoxScope boxScope, Function0 onClick, Modifier modifier, int changedFlags) {
        this.boxScope = boxScope;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The second invoke argument is not read; the flags always come from the captured
        // changedFlags with bit 0 set, then pass through updateChangedFlags.
        AldeDexContentViewKtKt.RestoreBrushGuideOverlay(boxScope, onClick, modifier, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
        return Unit.INSTANCE;
    }
}
