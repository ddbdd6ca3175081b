/*
 * Restartable content that redraws TitleSection from the modifier, click callback and enabled flag
 * captured at construction. The int that Compose passes to invoke is ignored.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent implements Function2<Composer, Integer, Unit> {
    public final Function0<Unit> onClick;
    public final boolean enabled;
    public final Modifier modifier;
    /**
     * Change mask recorded by the caller. invoke sets its lowest bit before passing it on.
     */
    public final int changed;

    public ActionButtonContent(int changed, Modifier modifier, Function0<Unit> onClick, boolean enabled) {
        this.onClick = onClick;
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
        // Setting bit 0 marks the call as forced, so a captured mask of 4 reaches TitleSection as
        // updateChangedFlags(5). The last argument is always 0.
        HomeIntroCardKtKt.TitleSection(this.modifier, this.onClick, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
    }
}
