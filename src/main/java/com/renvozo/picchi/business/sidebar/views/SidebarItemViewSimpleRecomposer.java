/*
 * Replays SidebarEmptyView with a stored modifier and click callback each time it is invoked with
 * a Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarItemViewSimpleRecomposer implements Function2 {
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Same constructor shape as SidebarItemViewRecomposer; only the target composable differs, so
     * the two are easy to mix up at a call site.
     */
    public SidebarItemViewSimpleRecomposer(int changed, Modifier modifier, Function0 onClick) {
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Bit 0 of the flags is forced and the last argument is a fixed 0.
        SidebarEmptyStatesKt.SidebarEmptyView(this.$modifier, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
