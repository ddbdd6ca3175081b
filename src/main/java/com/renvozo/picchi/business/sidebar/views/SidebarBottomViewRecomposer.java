/*
 * Replays a SidebarBottomView call with a stored click callback and modifier when invoked with a
 * Composer; the Int argument is ignored.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarBottomViewRecomposer implements Function2 {
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * Constructor order is (changed, modifier, onClick), while SidebarBottomView receives onClick
     * first and modifier second, so anyone editing a call site must keep both orders in mind.
     */
    public SidebarBottomViewRecomposer(int changed, Modifier modifier, Function0 onClick) {
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        SidebarBottomViewKtKt.SidebarBottomView(this.$onClick, this.$modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
