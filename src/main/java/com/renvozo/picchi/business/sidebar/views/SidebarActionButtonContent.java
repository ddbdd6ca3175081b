/*
 * Replays a SidebarEmptyView.ActionButton call for a Compose restart scope. invoke forwards the
 * stored modifier and click handler together with the forced, updated changed flags.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SidebarActionButtonContent implements Function2 {
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;

    /**
     * The parameter order (flags, modifier, onClick) matches ActionButton's own argument order,
     * not the order of the fields.
     */
    public SidebarActionButtonContent(int changedFlags, Modifier modifier, Function0 onClick) {
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object startRestartGroup) {
        ((Integer) startRestartGroup).getClass();
        // ActionButton takes the flags first and the composer second, so these arguments must stay
        // in this order.
        SidebarEmptyView.ActionButton(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), (Composer) composer, this.modifier, this.onClick);
        return Unit.INSTANCE;
    }
}
