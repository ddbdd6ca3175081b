/*
 * Replays a FunctionButtonsRow call from SidebarHeaderViewKt with a modifier, two click callbacks
 * and an enabled flag, each read from the captured fields when invoked with a Composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarComponentsActionRecomposer implements Function2 {
    public final Function0 $onClick;
    public final Function0 $onLongClick;
    public final boolean $enabled;
    public final Modifier $modifier;
    public final int $$changed;

    /**
     * The saved flags come first here but travel after the composer in the call, and the modifier
     * moves from second to first; onClick and onLongClick keep their relative order.
     */
    public SidebarComponentsActionRecomposer(int changed, Modifier modifier, Function0 onClick, Function0 onLongClick, boolean enabled) {
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$enabled = enabled;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Bit 0 is forced before updateChangedFlags, and the trailing 0 is fixed.
        SidebarHeaderViewKt.FunctionButtonsRow(this.$modifier, this.$onClick, this.$onLongClick, this.$enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), 0);
        return Unit.INSTANCE;
    }
}
