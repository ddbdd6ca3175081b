/*
 * Stores the items, enabled switch, modifier and changed flags for a ProjectCoverView call, and
 * performs that call again each time it is invoked with a composer.
 */
package com.renvozo.picchi.business.sidebar.views;

import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class SidebarListContentLambda implements Function2 {
    public final List items;
    public final boolean enabled;
    public final Modifier modifier;
    public final int flags;

    public SidebarListContentLambda(List items, boolean enabled, Modifier modifier, int flags) {
        this.items = items;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
        ((Integer) o2).intValue();
        // Setting bit 0 of the saved flags is the only change made to them; a saved 2 becomes 3
        // before updateChangedFlags.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        com.renvozo.picchi.business.sidebar.views.SidebarComponentsKt.ProjectCoverView(this.items, this.enabled, this.modifier, composer, changed, 0);
        return kotlin.Unit.INSTANCE;
    }
}
