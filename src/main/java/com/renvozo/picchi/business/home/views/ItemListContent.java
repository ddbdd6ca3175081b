/*
 * Restartable content that redraws the spotlight vertical card list from a captured list, enabled
 * flag and modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemListContent implements Function2<Composer, Integer, Unit> {
    public final Modifier modifier;
    public final List items;
    public final boolean enabled;
    /**
     * Caller's change mask. invoke sets bit 0 before passing it, so 2 becomes 3.
     */
    public final int changed;

    public ItemListContent(List items, boolean enabled, Modifier modifier, int changed) {
        this.items = items;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The int handed to invoke is not used. Only the captured mask, updated, reaches the list.
        HomeSpotlightViewKt.HomeSpotlightVerticalCardList(this.items, this.enabled, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
