/*
 * Restartable content that redraws HotPicksItemCell for one HomeHotPickDisplay, with its click
 * callback and modifier.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.renvozo.picchi.business.home.model.HomeHotPickDisplay;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeCardContent implements Function2<Composer, Integer, Unit> {
    public final Function0<Unit> onClick;
    public final Modifier modifier;
    public final HomeHotPickDisplay model;
    /**
     * Change mask from the caller. Bit 0 is forced on before use, so 0 becomes 1.
     */
    public final int changed;

    public HomeCardContent(HomeHotPickDisplay model, Function0<Unit> onClick, Modifier modifier, int changed) {
        this.model = model;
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
        // Arguments follow the cell's order: model, onClick, modifier, then the composer and the
        // updated mask. The int given to invoke is not used.
        HotPicksItemCellKt.HotPicksItemCell(this.model, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
