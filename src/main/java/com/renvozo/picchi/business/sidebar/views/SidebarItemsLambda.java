/*
 * Captures the items list, modifier and changed flags of a BatchCoverView call and replays that
 * call with whatever composer invoke receives.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class SidebarItemsLambda implements Function2 {
    public final List items;
    public final Modifier modifier;
    public final int flags;

    public SidebarItemsLambda(List items, Modifier modifier, int flags) {
        this.items = items;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        // The caller's mask is dropped; instead, the saved flags go through updateChangedFlags
        // with bit 0 forced on, so 4 becomes 5, for example.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        com.renvozo.picchi.business.sidebar.views.SidebarComponentsKt.BatchCoverView(this.items, this.modifier, composer, changed, 0);
        return kotlin.Unit.INSTANCE;
    }
}
