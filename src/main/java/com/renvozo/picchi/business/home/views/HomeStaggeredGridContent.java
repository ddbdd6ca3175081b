/*
 * Captures every input of HomeCardsKt.HomeStaggeredGrid so the grid can be recomposed with
 * identical arguments. These are the item list, the spacing, the toggle and long-click callbacks,
 * the enabled flag and a LazyStaggeredGridState. invoke takes the Composer from its first
 * argument, drops the integer second argument and forwards the fields in constructor order.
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

public final class HomeStaggeredGridContent implements Function2 {
    public final List items;
    public final float spacing;
    public final Function1 onToggle;
    public final Function1 onLongClick;
    public final boolean enabled;
    /**
     * The same state object is passed to each rerun, so the scroll position it holds carries
     * across recompositions of this grid.
     */
    public final LazyStaggeredGridState state;
    public final Modifier modifier;
    public final int changed;

    public HomeStaggeredGridContent(List list, float f, Function1 function1, Function1 function12, boolean z, LazyStaggeredGridState lazyStaggeredGridState, Modifier modifier, int i) {
        this.items = list;
        this.spacing = f;
        this.onToggle = function1;
        this.onLongClick = function12;
        this.enabled = z;
        this.state = lazyStaggeredGridState;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 forces the rerun to execute rather than skip when the list, callbacks and state
        // compare equal to the last call.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        List list = this.items;
        float f = this.spacing;
        Function1 onToggle = this.onToggle;
        Function1 onLongClick = this.onLongClick;
        boolean z = this.enabled;
        LazyStaggeredGridState state = this.state;
        Modifier modifier = this.modifier;
        HomeCardsKt.HomeStaggeredGrid(list, f, onToggle, onLongClick, z, state, modifier, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
