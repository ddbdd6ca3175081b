/*
 * Holds the inputs of a HomeCreatorDnaListView call, namely the item list and spacing, an item
 * click handler, a load-more handler taking an Integer, the refreshing flag, the grid scroll state
 * and a modifier, so Compose can call the list again when its scope recomposes. Entry is through
 * the boxed Function2 invoke, which unboxes and delegates to the int overload.
 */
package com.renvozo.picchi.business.home.views;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.home.state.HomeCreatorDnaState;

public final class HomeStaggeredGridUpdater implements Function2<Composer, Integer, Unit> {
    public final int $$changed;
    /**
     * The same LazyStaggeredGridState instance is handed to every replay, so the grid keeps its
     * scroll position across recompositions.
     */
    public final LazyStaggeredGridState $gridState;
    public final boolean $isRefreshing;
    public final Modifier $modifier;
    public final Function1<? super HomeCreatorDnaState, Unit> $onItemClick;
    public final Function1<? super Integer, Unit> $onLoadMore;
    public final List<? extends HomeCreatorDnaState> $staggeredItems;
    public final float $staggeredSpacing;

    public HomeStaggeredGridUpdater(List<? extends HomeCreatorDnaState> staggeredItems, float staggeredSpacing, Function1<? super HomeCreatorDnaState, Unit> onItemClick, Function1<? super Integer, Unit> onLoadMore, boolean isRefreshing, LazyStaggeredGridState gridState, Modifier modifier, int changed) {
        this.$staggeredItems = staggeredItems;
        this.$staggeredSpacing = staggeredSpacing;
        this.$onItemClick = onItemClick;
        this.$onLoadMore = onLoadMore;
        this.$isRefreshing = isRefreshing;
        this.$gridState = gridState;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The changed argument is not read; the flags passed on are $$changed with its lowest bit
        // set, so 14 becomes 15.
        CreatorDnaComposables.HomeCreatorDnaListView(this.$staggeredItems, this.$staggeredSpacing, this.$onItemClick, this.$onLoadMore, this.$isRefreshing, this.$gridState, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
