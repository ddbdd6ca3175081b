/*
 * Lets the Compose runtime redraw HomeSpotlightDualFeatureCardRow. It stores two row items, two
 * texts, a modifier and the changed mask, and invoke forwards them with the current composer.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DualTextComposable implements Function2 {
    /**
     * The primary values are passed before the secondary ones, in the order they were captured, so
     * mixing up the constructor arguments swaps them in the card row.
     */
    public final SceneRowItem primaryLabel;
    public final SceneRowItem secondaryLabel;
    public final String primaryText;
    public final String secondaryText;
    public final Modifier modifier;
    public final int changedFlags;

    public DualTextComposable(SceneRowItem primaryLabel, SceneRowItem secondaryLabel, String primaryText, String secondaryText, Modifier modifier, int changedFlags) {
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        Composer composer = (Composer) arg0;
        ((Integer) arg1).getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        // The trailing 0 is a fixed extra mask, unlike the forwarded changed mask, which has bit 0
        // set first.
        HomeSpotlightFeatureCardsKt.HomeSpotlightDualFeatureCardRow(primaryLabel, secondaryLabel, this.primaryText, secondaryText, modifier, composer, updateChangedFlags, 0);
        return Unit.INSTANCE;
    }
}
