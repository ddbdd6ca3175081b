/*
 * Holds a coroutine scope and a staggered-grid state from construction. Each invoke builds a fresh
 * MultiImageGridCanvas block bound to that grid state and passes it, with the scope, to
 * BuildersKt.c before returning Unit.
 */
package com.renvozo.picchi.business.solratro.views.canvas;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

// Launches the grid scroll coroutine in the given scope.
public final class ScrollGridToTopAction implements Function0<Unit> {

    public final CoroutineScope $scope;
    public final LazyStaggeredGridState $gridState;

    public ScrollGridToTopAction(CoroutineScope coroutineScope, LazyStaggeredGridState lazyStaggeredGridState) {
        this.$scope = coroutineScope;
        this.$gridState = lazyStaggeredGridState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // A new block is created on every call, with null as its second argument.
        MultiImageGridCanvasKt$MultiImageGridCanvas$1$3$1$1 block = new MultiImageGridCanvasKt$MultiImageGridCanvas$1$3$1$1(this.$gridState, null);
        BuildersKt.c(this.$scope, null, null, block, 3);
        return Unit.INSTANCE;
    }
}
