/*
 * Replays a SingleCoverView call with its saved text, modifier and changed flags, using the
 * composer given to invoke.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class SidebarTitleLambda implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final int flags;

    public SidebarTitleLambda(String text, Modifier modifier, int flags) {
        this.text = text;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        // Bit 0 is forced on before updateChangedFlags, and the final argument is a constant 0
        // rather than a saved value.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        com.renvozo.picchi.business.sidebar.views.SidebarComponentsKt.SingleCoverView(this.text, this.modifier, composer, changed, 0);
        return kotlin.Unit.INSTANCE;
    }
}
