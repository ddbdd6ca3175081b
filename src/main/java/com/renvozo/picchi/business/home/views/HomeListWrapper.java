/*
 * Re-composes HomeListContent.HomeList with the item list, item click callback and modifier
 * captured at construction.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeListWrapper implements Function2 {
    public final List items;
    public final Function1 onItemClick;
    public final Modifier modifier;
    public final int changed;

    public HomeListWrapper(List items, Function1 onItemClick, Modifier modifier, int changed) {
        this.items = items;
        this.onItemClick = onItemClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // HomeList takes its arguments in a different order from the constructor: first the forced
        // flags (the captured value with bit 0 set), then the composer, then the modifier, items
        // and callback. Keep this order in step if either signature changes.
        HomeListContent.HomeList(RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), composer, this.modifier, this.items, this.onItemClick);
        return Unit.INSTANCE;
    }
}
