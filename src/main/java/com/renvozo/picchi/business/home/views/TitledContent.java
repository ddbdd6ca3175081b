/*
 * Restartable content that redraws HomeMarketingEntryButton with a captured title, click callback
 * and modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledContent implements Function2<Composer, Integer, Unit> {
    public final Function0<Unit> onClick;
    public final Modifier modifier;
    public final String title;
    /**
     * Caller's change mask. Bit 0 is set before use.
     */
    public final int changed;

    public TitledContent(String title, Function0<Unit> onClick, Modifier modifier, int changed) {
        this.title = title;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // With changed = 6, the button receives updateChangedFlags(7). The int handed to invoke is
        // ignored.
        HomeTopNavBarKtKt.HomeMarketingEntryButton(this.title, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
