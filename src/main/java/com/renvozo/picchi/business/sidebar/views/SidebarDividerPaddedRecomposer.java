/*
 * Replays loadingCircle from SidebarLoadingViewKt with two stored float values and a modifier
 * whenever invoked with a Composer, ignoring the Int argument.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SidebarDividerPaddedRecomposer implements Function2 {
    public final float $startPadding;
    public final float $endPadding;
    public final Modifier $modifier;
    public final int $$changed;

    public SidebarDividerPaddedRecomposer(float startPadding, float endPadding, Modifier modifier, int changed) {
        this.$startPadding = startPadding;
        this.$endPadding = endPadding;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Unlike most replays here, no trailing default argument follows the flags: the call ends
        // with the saved flags after bit 0 is set, e.g. 6 becomes 7.
        SidebarLoadingViewKt.loadingCircle(this.$startPadding, this.$endPadding, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
