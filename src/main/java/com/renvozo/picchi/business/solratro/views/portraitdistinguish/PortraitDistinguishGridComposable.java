/*
 * Captures the image items, the selected ids, the staggered-grid scroll state and the modifier, so
 * that Compose can call PortraitMultiImageContent again with them when the scope recomposes.
 */
package com.renvozo.picchi.business.solratro.views.portraitdistinguish;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PortraitDistinguishGridComposable implements Function2 {
    public final ArrayList $items;
    public final Set $selectedIds;
    /**
     * The same LazyStaggeredGridState instance is handed back on each re-run, so the grid reads
     * the scroll position held by that instance.
     */
    public final LazyStaggeredGridState $gridState;
    public final Modifier $modifier;
    public final int $$changed;

    public PortraitDistinguishGridComposable(ArrayList list, Set set, LazyStaggeredGridState lazyStaggeredGridState, Modifier modifier, int i) {
        this.$items = list;
        this.$selectedIds = set;
        this.$gridState = lazyStaggeredGridState;
        this.$modifier = modifier;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The incoming Integer is only null-checked through getClass; the flags come from the
        // stored value with bit 0 set, normalised by updateChangedFlags.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        PortraitDistinguishScreenKt.PortraitMultiImageContent(this.$items, this.$selectedIds, this.$gridState, this.$modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
