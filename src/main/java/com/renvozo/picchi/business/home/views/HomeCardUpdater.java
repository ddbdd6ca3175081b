/*
 * Holds every argument of one CreatorDnaListCardView call so Compose can run that composable again
 * with the same inputs; the boxed Function2 entry unboxes the Integer and delegates to the int
 * overload, which makes the call.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import agent.display.CreatorDnaItem;

public final class HomeCardUpdater implements Function2<Composer, Integer, Unit> {
    /**
     * These are the change flags recorded from the first call, and they are what the rerun passes
     * on, not the changed value given to invoke.
     */
    public final int $$changed;
    public final CreatorDnaItem $item;
    public final int $itemIndex;
    public final Modifier $modifier;
    public final Function0<Unit> $onClick;
    public final Function0<Unit> $onLongClick;
    public final boolean $selected;

    public HomeCardUpdater(CreatorDnaItem item, int itemIndex, boolean selected, Function0<Unit> onClick, Function0<Unit> onLongClick, Modifier modifier, int changed) {
        this.$item = item;
        this.$itemIndex = itemIndex;
        this.$selected = selected;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The lowest bit is set before RecomposeScopeImplKt.updateChangedFlags adjusts the flags,
        // so a stored 6 becomes 7; the incoming changed value is not read.
        CreatorDnaComposables.CreatorDnaListCardView(this.$item, this.$itemIndex, this.$selected, this.$onClick, this.$onLongClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
