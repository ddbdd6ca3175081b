/*
 * Restartable content that redraws HomeIntroCard with the captured modifier and click callback.
 * The int that Compose passes to invoke is ignored.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ButtonContent implements Function2<Composer, Integer, Unit> {
    public final Modifier modifier;
    public final Function0<Unit> onClick;
    public final int changed;
    /**
     * Second mask, handed on exactly as captured, whereas changed has bit 0 set first.
     */
    public final int changed1;

    public ButtonContent(int changed, int changed1, Modifier modifier, Function0<Unit> onClick) {
        this.modifier = modifier;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        invoke(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // With changed = 2 and changed1 = 0, HomeIntroCard receives updateChangedFlags(3) and 0.
        HomeIntroCardKtKt.HomeIntroCard(this.modifier, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
    }
}
