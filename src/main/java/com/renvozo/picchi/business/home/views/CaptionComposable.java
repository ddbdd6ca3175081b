/*
 * Replays HomeSpotlightDualSingleCard for a saved row item, text and modifier. The Compose runtime
 * calls invoke with a composer when the scope needs redrawing, and the saved changed mask is
 * adjusted before it is forwarded.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CaptionComposable implements Function2 {
    public final SceneRowItem label;
    public final String text;
    public final Modifier modifier;
    public final int changedFlags;

    public CaptionComposable(SceneRowItem label, String text, Modifier modifier, int changedFlags) {
        this.label = label;
        this.text = text;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        // Setting bit 0 before updateChangedFlags marks the call as forced, so the card body runs
        // even when the captured values are the same.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        HomeSpotlightFeatureCardsKt.HomeSpotlightDualSingleCard(label, text, this.modifier, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
